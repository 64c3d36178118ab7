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
    public final void DataCallBack(byte[] bArr) throws RemoteException {
        UserPacket.GroupCreate.ContactStatus parseContactResult = new UserPacket().parseContactResult(bArr);
        // Only a successful creation triggers a detail request for the new group, and that request
        // runs before the result broadcast.
        if (parseContactResult.resultCode == 0) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setMemberCount(parseContactResult.groupId);
            List arrayList = new ArrayList();
            arrayList.add(groupInfo);
            userManager.getGroupsDetail(arrayList, true, false);
        }
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.create.group.result");
        intent.putExtra("result_code", parseContactResult.resultCode);
        intent.putExtra("create_groupid", parseContactResult.groupId);
        userManager.ctx.sendBroadcast(intent);
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.create.group.result");
        intent.putExtra("result_code", -1);
        userManager.ctx.sendBroadcast(intent);
    }
}
