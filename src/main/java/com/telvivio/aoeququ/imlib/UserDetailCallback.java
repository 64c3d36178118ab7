package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one user's detail. The login user is stored through setLoginUser, anyone else through
 * saveUsers. A timeout queues the user id with ContactSyncReceiver.
 */
final class UserDetailCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager userManager;
    final boolean needUpdate;
    final int userId;

    UserDetailCallback(UserManager userManager, boolean needUpdate, int userId) {
        this.userManager = userManager;
        this.needUpdate = needUpdate;
        this.userId = userId;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        byte[] body = new ProtobufPacket().decodeBody(data);
        // Any exception while parsing or saving is broadcast as result_code -1.
        try {
            // ContactListCallback uses the same action, so the action alone does not tell a
            // receiver which request a result answers.
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.user");
            IMLogin.IMGetUserDetailInfoAns ans = IMLogin.IMGetUserDetailInfoAns.parseFrom(body);
            int resultCode = ans.getResultCode();
            if (resultCode == 0) {
                // A success reply without detail info still broadcasts result_code 0 and leaves
                // the cache untouched.
                if (ans.hasUserDetailInfo()) {
                    Users usersFromDetailUserInfo = ProtoBuf2Entity.getUsersFromDetailUserInfo(ans.getUserDetailInfo());
                    if (usersFromDetailUserInfo.getUserId() == ContactCache.getInstance().getLoginUserId()) {
                        ContactCache.getInstance().setLoginUser(usersFromDetailUserInfo, userManager.ctx);
                    } else {
                        List arrayList = new ArrayList();
                        arrayList.add(usersFromDetailUserInfo);
                        ContactCache.getInstance().saveUsers(arrayList, needUpdate);
                    }
                }
            } else {
                intent.putExtra("result_string", ans.getResultString());
            }
            intent.putExtra("result_code", resultCode);
            userManager.ctx.sendBroadcast(intent);
        } catch (Exception e) {
            Intent failIntent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.user");
            failIntent.putExtra("result_code", -1);
            userManager.ctx.sendBroadcast(failIntent);
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        // Only the id is known on a timeout, so the queued Users holds nothing else.
        Users users = new Users(userId);
        ContactSyncReceiver.getInstance().addUser(users);
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.user");
        intent.putExtra("result_code", -1);
        userManager.ctx.sendBroadcast(intent);
    }
}
