package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.UserPacket;

final class ChangeGroupMemberCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager userManager;

    ChangeGroupMemberCallback(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        // All four fields are forwarded as parsed, whatever the result code. The timeout broadcast
        // carries only result_code -1, without change_type, user_id or group_id.
        UserPacket.UserPacketBody.UserInfo reply = new UserPacket().parseUserInfo(data);
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.change.groupmember.result");
        intent.putExtra("result_code", reply.userId);
        intent.putExtra("change_type", reply.level);
        intent.putExtra("user_id", reply.status);
        intent.putExtra("group_id", reply.role);
        userManager.ctx.sendBroadcast(intent);
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.change.groupmember.result");
        intent.putExtra("result_code", -1);
        userManager.ctx.sendBroadcast(intent);
    }
}
