package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.UserPacket;
import com.telvivio.aoeququ.util.Logger2;

/**
 * Broadcasts the outcome of changeFriend. On success the broadcast carries result_code,
 * change_type and user_id.
 */
final class FriendChangeCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager owner;

    FriendChangeCallback(UserManager userManager) {
        owner = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        UserPacket packet = new UserPacket();
        UserPacket.UserPacketBody.GroupInfo groupInfo = packet.parseGroupInfo(data);
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.change.friend.result");
        intent.putExtra("result_code", groupInfo.result);
        intent.putExtra("change_type", groupInfo.version);
        intent.putExtra("user_id", groupInfo.groupId);
        owner.ctx.sendBroadcast(intent);
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Logger2.error("TTUserManager#friendChange#timeout");
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.change.friend.result");
        intent.putExtra("result_code", -1);
        owner.ctx.sendBroadcast(intent);
    }
}
