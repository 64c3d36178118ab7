/*
 * Confirm handler for deleting a friend from UserInfoFragment. Confirming calls changeFriend with
 * 2 and the shown user's id through the IM service's config manager. It then stores a new progress
 * dialog in fragment.progressDialog. Cancelling does nothing.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.app.ProgressDialog;

import com.telvivio.aoeququ.R;

final class UserInfoDeleteCallback
    implements com.telvivio.aoeququ.imlib.dialog.ToastUtil.DialogCallback
{
    final UserInfoFragment fragment;

    UserInfoDeleteCallback(UserInfoFragment userinfofragment)
    {
        fragment = userinfofragment;
    }

    @Override
    public final void cancelCallback(Object obj)
    {
    }

    @Override
    public final void confirmCallback(Object obj)
    {
        fragment.imServiceHelper.getIMService().getConfigManager().changeFriend(2, fragment.userEntity.userId, "");
        fragment.progressDialog = ProgressDialog.show(fragment.context, "\u8BF7\u7A0D\u7B49...", "\u5220\u9664\u4E2D...", true);
        // With cancelling turned off, back cannot close the dialog, and key events are handed to
        // fragment.keyListener.
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.setProgressStyle(R.style.dialog);
        fragment.progressDialog.setOnKeyListener(fragment.keyListener);
    }
}
