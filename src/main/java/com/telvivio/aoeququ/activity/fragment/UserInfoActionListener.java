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
        // Opens the chat with the displayed user (session type 0), passing the IM service the
        // helper holds at click time.
        ToastUtil.openChat(fragment.context, fragment.userEntity.userId, 0,
                fragment.imServiceHelper.getIMService());
    }
}
