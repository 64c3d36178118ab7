/*
 * Confirm handler for the dialog that UserInfoHandler shows for message 5013. Confirming calls
 * UserManager.reportUser with the shown user's id and an empty string, then shows a progress
 * dialog that cannot be cancelled and sends its keys to fragment.keyListener. Cancelling does
 * nothing.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.app.ProgressDialog;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.UserManager;

final class UserInfoBlockCallback
    implements com.telvivio.aoeququ.imlib.dialog.ToastUtil.DialogCallback
{
    final UserInfoHandler parent;

    UserInfoBlockCallback(UserInfoHandler userinfohandler)
    {
        parent = userinfohandler;
    }

    @Override
    public final void cancelCallback(Object obj)
    {
    }

    @Override
    public final void confirmCallback(Object obj)
    {
        UserManager.getInstance().reportUser(parent.fragment.userEntity.userId, "");
        // The dialog is stored in fragment.progressDialog, replacing any earlier one held there.
        parent.fragment.progressDialog = ProgressDialog.show(parent.fragment.context, "\u8BF7\u7A0D\u7B49...", "\u62C9\u9ED1\u4E2D...", true);
        parent.fragment.progressDialog.setCancelable(false);
        parent.fragment.progressDialog.setProgressStyle(R.style.dialog);
        parent.fragment.progressDialog.setOnKeyListener(parent.fragment.keyListener);
    }
}
