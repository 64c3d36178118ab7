package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.packet.UserPacket2;
import com.telvivio.aoeququ.util.Logger2;

import java.util.List;

/**
 * Loads details for a batch of groups. On a timeout the requested groups are queued with
 * ContactSyncReceiver instead of being dropped.
 */
final class GroupDetailCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager userManager;
    final List groups;
    final boolean needUpdate;

    GroupDetailCallback(UserManager userManager, boolean needUpdate, List groups) {
        this.userManager = userManager;
        this.needUpdate = needUpdate;
        this.groups = groups;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        Logger2.info("get Group detail return");
        UserPacket2.UserResponses.GroupItem reply = new UserPacket2().parseGroupDetail(data);
        if (reply != null) {
            // needUpdate is forwarded as the caller gave it.
            ContactCache.getInstance().saveGroupsBatch(reply.members, needUpdate);
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.group");
            // On success result_code holds the parsed groupId, not a status. A failed parse sends
            // 7 and a timeout sends -1.
            intent.putExtra("result_code", reply.groupId);
            userManager.ctx.sendBroadcast(intent);
            return;
        }
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.group");
        intent.putExtra("result_code", 7);
        userManager.ctx.sendBroadcast(intent);
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Logger2.info("get Group detail time out");
        for (GroupInfo contact : (List<GroupInfo>) groups) {
            ContactSyncReceiver.getInstance().addContact(contact);
        }
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.group");
        intent.putExtra("result_code", -1);
        userManager.ctx.sendBroadcast(intent);
    }
}
