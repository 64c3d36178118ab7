/*
 * Binder callback for the phone contact list request. It parses the reply as a group member list
 * and stores the items in the user manager on success. It broadcasts the result code under a fixed
 * action for the rest of the app. A timeout is broadcast under the same action with code -1.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.GroupPacket;
import com.telvivio.aoeququ.util.Logger2;

final class PhoneContactCallback extends ITTDataCallback.TTDataCallbackStub
{
    final UserManager userManager;

    PhoneContactCallback(UserManager manager)
    {
        userManager = manager;
    }

    @Override
    public final void DataCallBack(byte[] data)
            throws RemoteException
    {
        new GroupPacket();
        GroupPacket.GroupResponse.GroupMemberList response = GroupPacket.parseGroupMemberList(data);
        // Only a zero result replaces contactList. Other codes leave the previous list in place,
        // though they are still broadcast.
        if (response.result == 0)
        {
            userManager.contactList = response.items;
        }
        Logger2.info("get_phone_contact", (new StringBuilder("get friend end time :")).append(System.currentTimeMillis()).toString());
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.server.phone.contact");
        intent.putExtra("result_code", response.result);
        userManager.ctx.sendBroadcast(intent);
    }

    @Override
    public final void TimeOutCallback()
            throws RemoteException
    {
        // Receivers see -1 for a timeout, so they should treat any nonzero code as failure.
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.server.phone.contact");
        intent.putExtra("result_code", -1);
        userManager.ctx.sendBroadcast(intent);
    }
}
