/*
 * Receives the reply to RegisterManager.sendInviteCode and only logs. A non-zero code from the
 * reply, or a timeout, goes to the error log, and nothing is broadcast, so callers get no result
 * either way.
 */
package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;
import com.telvivio.aoeququ.util.Logger2;

final class InviteCodeCallback extends ITTDataCallback.TTDataCallbackStub {
    final RegisterManager manager;

    InviteCodeCallback(RegisterManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void DataCallBack(byte[] data)
        throws RemoteException
    {
        new MessagePacket();
        int errorCode = MessagePacket.parseMessageType(data);
        if (errorCode != 0)
        {
            Logger2.error("send inviteCode error"+errorCode);
        }
    }

    @Override
    public final void TimeOutCallback()
        throws RemoteException
    {
        Logger2.error("send inviteCode time out");
    }
}
