/*
 * Opens the message creation screen when the bound view is clicked. The intent uses the fragment's
 * host activity as its context and is started from the fragment itself.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.ChannelMessageCreateActivity;

final class ChannelGroundCreateListener implements View.OnClickListener {
     final ChannelGroundFragment fragment;

    ChannelGroundCreateListener(ChannelGroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ChannelMessageCreateActivity.class);
        fragment.startActivity(intent);
    }
}
