/*
 * Turns the server's answer to a submitted auth code into a broadcast on the res.authcode action.
 * DataCallBack reads the message type from the raw reply and sends it as register_result, so
 * receivers see 0 on success and the server's own value otherwise. TimeOutCallback sends -1
 * instead. The RegisterManager is used only for its context.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;
import com.telvivio.aoeququ.util.Logger2;

final class AuthCodeCallback extends ITTDataCallback.TTDataCallbackStub {
    final RegisterManager manager;

    AuthCodeCallback(RegisterManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void DataCallBack(byte[] data)
        throws RemoteException
    {
        new MessagePacket();
        // The type read from the reply serves as the result code; 0 is the only value logged as
        // success.
        int messageType = MessagePacket.parseMessageType(data);
        if (messageType == 0)
        {
            Logger2.info("TTRegister#auth phone success");
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.res.authcode");
            intent.putExtra("register_result", 0);
            manager.ctx.sendBroadcast(intent);
        }
        else
        {
            Logger2.info("TTRegister#auth phone error:"+messageType);
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.res.authcode");
            intent.putExtra("register_result", messageType);
            manager.ctx.sendBroadcast(intent);
        }
    }

    @Override
    public final void TimeOutCallback()
        throws RemoteException
    {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.res.authcode");
        // -1 is what receivers get when no reply arrived in time.
        intent.putExtra("register_result", -1);
        manager.ctx.sendBroadcast(intent);
    }
}
