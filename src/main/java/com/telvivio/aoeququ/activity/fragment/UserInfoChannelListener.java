/*
 * Opens ChannelActivity for the fragment's user, with channel_id -1 and the user's id. The id is
 * read from the fragment's user field, not from userEntity as the other profile listeners do.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.ChannelActivity;

final class UserInfoChannelListener implements View.OnClickListener {
     final UserInfoFragment fragment;

    UserInfoChannelListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ChannelActivity.class);
        intent.putExtra("channel_id", -1);
        intent.putExtra("user_id", fragment.user.getUserId());
        fragment.startActivity(intent);
    }
}
