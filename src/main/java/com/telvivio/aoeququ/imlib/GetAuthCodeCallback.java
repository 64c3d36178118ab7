/*
 * Handles the reply to RegisterManager.requestPhoneAuthCode and reports it on the
 * get.phone.authcode.register action. DataCallBack strips the packet framing with
 * ProtobufPacket.decodeBody, parses an IMGetAuthCodeAns and broadcasts its result_code, adding
 * result_string only when the code is non-zero. TimeOutCallback broadcasts -1 with the localized
 * time_out text.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.io.IOException;

final class GetAuthCodeCallback extends ITTDataCallback.TTDataCallbackStub {
    final RegisterManager manager;

    GetAuthCodeCallback(RegisterManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void DataCallBack(byte[] data)
            throws RemoteException
    {
        new ProtobufPacket();
        byte[] body = ProtobufPacket.decodeBody(data);

        try
        {
            IMLogin.IMGetAuthCodeAns getAuthCodeAns = IMLogin.IMGetAuthCodeAns.parseFrom(body);
            int result_code = getAuthCodeAns.getResultCode();
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.get.phone.authcode.register");
            // A zero code carries no result_string, so receivers must not expect that extra on
            // success.
            if (result_code != 0)
            {
                intent.putExtra("result_string", getAuthCodeAns.getResultString());
            }
            intent.putExtra("result_code", result_code);
            manager.ctx.sendBroadcast(intent);
        }
        catch (IOException ex)
        {
            // A body that fails to parse is only printed; nothing is broadcast, so receivers hear
            // nothing for this request.
            ex.printStackTrace();
        }
    }

    @Override
    public final void TimeOutCallback()
        throws RemoteException
    {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.get.phone.authcode.register");
        intent.putExtra("result_code", -1);
        intent.putExtra("result_string", manager.ctx.getString(R.string.time_out));
        manager.ctx.sendBroadcast(intent);
    }
}
