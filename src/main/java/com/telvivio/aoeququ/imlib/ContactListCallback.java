package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.packet.UserPacket2;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;

import java.util.List;

final class ContactListCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager userManager;

    ContactListCallback(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        UserPacket2.UserResponses.UserListResult result = new UserPacket2().parseUserList(data);
        if (result.code == 0) {
            List<Users> users = result.users;
            List<GroupInfo> groups = result.groups;
            Logger2.info("TTUserManager#getFriends#server back#group cnt:" + result.groups.size() + ";user cnt:" + result.users.size());
            // Empty user and group lists end the call with no broadcast, even though the code is
            // 0.
            if (users.isEmpty() && groups.isEmpty()) {
                return;
            }
            boolean updateUsers = ContactCache.getInstance().updateUsers(users);
            boolean saveGroups = ContactCache.getInstance().saveGroups(groups);
            // update_time is stored only when both the user save and the group save succeed. A
            // partial save leaves the previous value in place.
            if (updateUsers && saveGroups) {
                // Other processes of the app read the value written here.
                SharedPreferences.Editor editor = userManager.ctx.getSharedPreferences(PrefsHelper.getPrefName("sp_contact"), Context.MODE_MULTI_PROCESS)
                        .edit();
                editor.putInt("update_time", result.total);
                editor.commit();
            }
            Logger2.info("TTUserManager#get_friend_list#friendcnt:%d,groupCnt:%d", Integer.valueOf(users.size()), Integer.valueOf(groups.size()));
        }
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.user");
        intent.putExtra("result_code", result.code);
        userManager.ctx.sendBroadcast(intent);
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        // Give up after three retries, otherwise ask for the friend list again
        if (userManager.pendingCount >= 3) {
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.user");
            intent.putExtra("result_code", -1);
            userManager.ctx.sendBroadcast(intent);
            return;
        }
        // This class never resets pendingCount. Once it reaches 3, every later timeout broadcasts
        // -1 at once.
        userManager.pendingCount = userManager.pendingCount + 1;
        userManager.getFriends();
    }
}
