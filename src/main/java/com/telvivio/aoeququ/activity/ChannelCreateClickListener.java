/*
 * Click listener that opens ChannelMessageCreateActivity from a ChannelActivity, passing the
 * activity's current channelId as the "channel_id" extra so the new screen is tied to that
 * channel.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class ChannelCreateClickListener implements View.OnClickListener {
    final ChannelActivity channelActivity;

    ChannelCreateClickListener(ChannelActivity activity) {
        channelActivity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(channelActivity, ChannelMessageCreateActivity.class);
        intent.putExtra("channel_id", channelActivity.channelId);
        channelActivity.startActivity(intent);
    }
}
