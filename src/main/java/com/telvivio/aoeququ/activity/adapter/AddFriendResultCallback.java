/*
 * Handles the reply to an agree click: it parses the returned bytes, updates the row only when the
 * reply matches it, and reports the outcome through the adapter's handler in both callbacks.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.os.Message;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.entity.ContactInfo;
import com.telvivio.aoeququ.imlib.packet.UserPacket;

final class AddFriendResultCallback extends ITTDataCallback.TTDataCallbackStub {
    final AgreeClickListener listener;

    AddFriendResultCallback(AgreeClickListener agreeClickListener) {
        listener = agreeClickListener;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        new UserPacket();
        UserPacket.UserPacketBody.ContactInfo tempInfo = UserPacket.parseContactInfo(data);
        // All three checks must pass: the reply's contactId against the contact's userId, its
        // status against the logged-in user id, and its groupId against the contact's age.
        if (listener.contact.userId == tempInfo.contactId && ContactCache.getInstance().getLoginUserId() == tempInfo.status
                && listener.contact.age == tempInfo.groupId) {
            MessageCache.getInstance().markRecentAsRead(listener.contact);

            // Setting gender to 1 makes getView show the added label with no click listener;
            // nothing here redraws the list, so the row changes on its next redraw.
            ContactInfo info = (ContactInfo) listener.adapter.items.remove(listener.position);
            info.gender = 1;
            listener.adapter.items.add(listener.position, info);
        }
        Message msg = listener.adapter.handler.obtainMessage();
        msg.arg1 = tempInfo.type;
        msg.what = 3009;
        listener.adapter.handler.sendMessage(msg);
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Message msg = listener.adapter.handler.obtainMessage();
        // A timeout posts the same what code as a reply, with arg1 -1 in place of a parsed type.
        msg.arg1 = -1;
        msg.what = 3009;
        listener.adapter.handler.sendMessage(msg);
    }
}
