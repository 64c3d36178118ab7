/*
 * Opens the user action dialog for the profile user. It passes the fragment's context, the user's
 * id and session key, and the IM service taken from the fragment's service helper.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.view.View;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class UserInfoActionListener implements View.OnClickListener {
     final UserInfoFragment fragment;

    UserInfoActionListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.showUserActionDialog(fragment.context, fragment.userEntity.userId, fragment.userEntity.sessionKey,
                fragment.imServiceHelper.getIMService());
    }
}
