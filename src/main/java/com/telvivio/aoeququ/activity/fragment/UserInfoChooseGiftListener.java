/*
 * Opens the gift choosing screen for the profile user, passing userEntity's userId as user_id, so
 * userEntity must be set before any click.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.ChooseGiftActivity;

final class UserInfoChooseGiftListener implements View.OnClickListener {
     final UserInfoFragment fragment;

    UserInfoChooseGiftListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ChooseGiftActivity.class);
        intent.putExtra("user_id", fragment.userEntity.userId);
        fragment.startActivity(intent);
    }
}
