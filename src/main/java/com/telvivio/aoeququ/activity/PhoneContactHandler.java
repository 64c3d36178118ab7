/*
 * Handler for PhoneCotactActivity's contact loading messages. A message with what 36 dismisses any
 * progress dialog and shows the contact list, but only when both contactsQueried and
 * loadingContacts are true. What 37 starts uploadPhoneContacts, and what 40 dismisses the dialog
 * and shows a short toast. Other codes are ignored.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class PhoneContactHandler extends Handler {

    final PhoneCotactActivity activity;

    PhoneContactHandler(PhoneCotactActivity phoneCotactActivity) {
        this.activity = phoneCotactActivity;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        switch (msg.what) {
            case 36:
                // If either flag is still false, the message is dropped without touching the
                // dialog or the list.
                if (this.activity.contactsQueried && this.activity.loadingContacts) {
                    if (this.activity.mDialog != null) {
                        this.activity.mDialog.dismiss();
                        this.activity.mDialog = null;
                    }
                    this.activity.showContactList();
                    return;
                }
                return;
            case 37:
                this.activity.uploadPhoneContacts();
                return;
            case 40:
                if (this.activity.mDialog != null) {
                    this.activity.mDialog.dismiss();
                    this.activity.mDialog = null;
                }
                ToastUtil.showToast(this.activity, "您没有联系人", Toast.LENGTH_SHORT);
                return;
            default:
        }
    }
}
