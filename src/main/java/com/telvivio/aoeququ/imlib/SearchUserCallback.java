package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.packet.UserPacket2;

final class SearchUserCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager userManager;

    SearchUserCallback(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        // A null parse overwrites users with null and broadcasts code 6. A non-null list is
        // broadcast with code 0.
        userManager.users = new UserPacket2().parseGroupList(data);
        if (userManager.users != null) {
            // Found users also go into ContactCache, so they are reachable there as well as
            // through userManager.users.
            ContactCache.getInstance().putUsers(userManager.users);
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.search_user_result");
            intent.putExtra("result_code", 0);
            userManager.ctx.sendBroadcast(intent);
            return;
        }
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.search_user_result");
        intent.putExtra("result_code", 6);
        userManager.ctx.sendBroadcast(intent);
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.search_user_result");
        intent.putExtra("result_code", -1);
        userManager.ctx.sendBroadcast(intent);
    }
}
