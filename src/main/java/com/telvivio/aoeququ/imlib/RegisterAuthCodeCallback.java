/*
 * Reports the reply to RegisterManager.requestRegisterAuthCode on the res.phone action. The
 * message type read from the reply is broadcast as register_result whatever its value, so 0 means
 * success; a timeout broadcasts -1.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;
import com.telvivio.aoeququ.util.Logger2;

final class RegisterAuthCodeCallback extends ITTDataCallback.TTDataCallbackStub {
    final RegisterManager manager;

    RegisterAuthCodeCallback(RegisterManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void DataCallBack(byte[] data)
        throws RemoteException
    {
        new MessagePacket();
        int messageType = MessagePacket.parseMessageType(data);
        // Success only adds a log line; the broadcast below goes out for every type, including
        // errors.
        if (messageType == 0)
        {
            Logger2.info("TTRegister#get authcode success");
        }
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.res.phone");
        intent.putExtra("register_result", messageType);
        manager.ctx.sendBroadcast(intent);
    }

    @Override
    public final void TimeOutCallback()
        throws RemoteException
    {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.res.phone");
        intent.putExtra("register_result", -1);
        manager.ctx.sendBroadcast(intent);
    }
}
