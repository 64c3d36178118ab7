/*
 * Parses the frame with MessagePacket.parseMessageResult and always broadcasts
 * action.res.citycode. The result_code is 0 after the regions are stored, 1 when parsing gives
 * null, and -1 on a timeout.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;

/**
 * Answer to the sub-region request (message type 1): the regions go to RegisterManager.items
 * (label = code, url = name) and the register screen hears action.res.citycode.
 */
final class CityCodeCallback extends ITTDataCallback.TTDataCallbackStub {
    final RegisterManager manager;

    CityCodeCallback(RegisterManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void DataCallBack(byte[] data)
        throws RemoteException
    {
        MessagePacket.MessageResponses.MessageResult result = MessagePacket.parseMessageResult(data);
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.res.citycode");
        // A null result leaves manager.items holding whatever list it had before.
        if (result != null)
        {
            // The whole list is replaced before the broadcast, so the register screen can read
            // items as soon as it hears result_code 0.
            manager.items = result.items;
            intent.putExtra("result_code", 0);
        }
        else
        {
            intent.putExtra("result_code", 1);
        }
        manager.ctx.sendBroadcast(intent);
    }

    @Override
    public final void TimeOutCallback()
        throws RemoteException
    {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.res.citycode");
        intent.putExtra("result_code", -1);
        manager.ctx.sendBroadcast(intent);
    }
}
