package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.packet.UserPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a group. create_groupid is sent with every reply, but the timeout broadcast carries only
 * result_code -1.
 */
final class CreateGroupCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager userManager;

    CreateGroupCallback(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        UserPacket.ContactResult.ContactStatus status = new UserPacket().parseContactStatus(data);
        // Only a successful creation triggers a detail request for the new group, and that request
        // runs before the result broadcast.
        if (status.result == 0) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setMemberCount(status.userId);
            List arrayList = new ArrayList();
            arrayList.add(groupInfo);
            userManager.getGroupsDetail(arrayList, true, false);
        }
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.create.group.result");
        intent.putExtra("result_code", status.result);
        intent.putExtra("create_groupid", status.userId);
        userManager.ctx.sendBroadcast(intent);
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.create.group.result");
        intent.putExtra("result_code", -1);
        userManager.ctx.sendBroadcast(intent);
    }
}
