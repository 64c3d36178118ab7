/*
 * Reports the answer to RegisterManager.registerUser on the res.resgiterresult action.
 * DataCallBack strips the framing, parses an IMUserRegisterAns and broadcasts result_code, adding
 * result_string only for non-zero codes. A body that is not valid protobuf is logged and produces
 * no broadcast.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.util.Logger2;
import com.google.protobuf.InvalidProtocolBufferException;

final class RegisterResultCallback extends ITTDataCallback.TTDataCallbackStub {
    final RegisterManager manager;

    RegisterResultCallback(RegisterManager manager)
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
            IMLogin.IMUserRegisterAns ans = IMLogin.IMUserRegisterAns.parseFrom(body);
            int result_code = ans.getResultCode();
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.res.resgiterresult");
            // On success (code 0) the result_string extra is left out, so receivers reading it get
            // nothing.
            if (result_code != 0)
            {
                intent.putExtra("result_string", ans.getResultString());
            }
            intent.putExtra("result_code", result_code);
            manager.ctx.sendBroadcast(intent);
        }
        catch (InvalidProtocolBufferException ex)
        {
            // When parsing fails, receivers hear nothing about this registration; only the error
            // text is logged.
            Logger2.error(ex.toString());
        }
    }

    @Override
    public final void TimeOutCallback()
        throws RemoteException
    {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.res.resgiterresult");
        intent.putExtra("register_result", -1);
        manager.ctx.sendBroadcast(intent);
    }
}
