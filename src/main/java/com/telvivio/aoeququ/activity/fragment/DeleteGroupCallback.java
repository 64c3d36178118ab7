/*
 * Handles the confirm and cancel choices of a dialog. Confirm sends an upload request for the
 * logged-in user and the fragment's session, then shows a blocking progress dialog. Cancel does
 * nothing.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.app.ProgressDialog;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class DeleteGroupCallback implements ToastUtil.DialogCallback{
    final GroupInfoFragment fragment;
    DeleteGroupCallback(GroupInfoFragment fragment){
        this.fragment = fragment;
    }

    public final void confirmCallback(final Object o) {
        UserManager.getInstance().uploadUserInfo(ContactCache.getInstance().getLoginUserId(), fragment.contactParam.getSessionId(), 2, "");
        // The dialog is stored in the fragment's field rather than a local, so it outlives this
        // callback.
        fragment.progressDialog = ProgressDialog.show(fragment.context3, "请稍等...", "删除中...", true);
        // Back presses cannot close the dialog; key events go to the fragment's key listener
        // instead.
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.setProgressStyle(R.style.dialog);
        fragment.progressDialog.setOnKeyListener(fragment.keyListener);
    }
    public final void cancelCallback(final Object o) {
        return;
    }
}
