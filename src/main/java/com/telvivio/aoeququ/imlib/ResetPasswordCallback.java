/*
 * Reports the answer to RegisterManager.resetPassword on the reset.phone action. DataCallBack
 * decodes the framed body as IMResetPasswordAuthAuthCodeAns and broadcasts both result_code and
 * result_string, even on success. TimeOutCallback broadcasts -1 without a result_string.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMLogin;

final class ResetPasswordCallback extends ITTDataCallback.TTDataCallbackStub {
    final RegisterManager manager;

    ResetPasswordCallback(RegisterManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void DataCallBack(byte[] data)
        throws RemoteException
    {
        try
        {
            // Decoding also sits inside the try, so a failure while stripping the framing is
            // swallowed just like a parse error, and no broadcast is sent.
            new ProtobufPacket();
            byte[] body = ProtobufPacket.decodeBody(data);
            IMLogin.IMResetPasswordAuthAuthCodeAns ans = IMLogin.IMResetPasswordAuthAuthCodeAns.parseFrom(body);
            int result_code = ans.getResultCode();
            String result_string = ans.getResultString();
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.reset.phone");
            intent.putExtra("result_code", result_code);
            intent.putExtra("result_string", result_string);
            manager.ctx.sendBroadcast(intent);
        }
        catch (Exception ex)
        {
            // a malformed answer is ignored
        }
    }

    @Override
    public final void TimeOutCallback()
        throws RemoteException
    {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.reset.phone");
        intent.putExtra("result_code", -1);
        manager.ctx.sendBroadcast(intent);
    }
}
