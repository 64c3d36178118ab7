package com.telvivio.aoeququ.imlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.GroupPacket;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;

/**
 * Handles the reply to a phone contact upload. On success md5 is saved as contact_md5, and then
 * the phone contacts are requested again.
 */
final class UploadContactCallback extends ITTDataCallback.TTDataCallbackStub {
    final String md5;
    final UserManager userManager;

    UploadContactCallback(UserManager userManager, String md5) {
        this.userManager = userManager;
        this.md5 = md5;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        Logger2.info("get_phone_contact", "upload contact end time :" + System.currentTimeMillis());
        if (new GroupPacket().parseGroupMember(data).result == 0) {
            SharedPreferences.Editor editor = userManager.ctx.getSharedPreferences(PrefsHelper.getPrefName("sp_contact"), Context.MODE_MULTI_PROCESS)
                    .edit();
            editor.putString("contact_md5", md5);
            editor.commit();
            userManager.getPhoneContacts();
        }
    }

    /**
     * A timeout does nothing. contact_md5 keeps its old value and no broadcast is sent.
     */
    @Override
    public final void TimeOutCallback() throws RemoteException {
    }
}
