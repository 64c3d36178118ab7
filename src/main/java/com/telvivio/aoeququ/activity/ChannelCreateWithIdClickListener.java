/*
 * Opens ChannelMessageCreateActivity on click with the activity's channelId under the extra key
 * "channel_id"; the id is read when the click happens, not when the listener is built.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class ChannelCreateWithIdClickListener implements View.OnClickListener {
    final ChannelActivity activity;

    ChannelCreateWithIdClickListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) { // 创建消息
        Intent intent = new Intent(activity, ChannelMessageCreateActivity.class);
        intent.putExtra("channel_id", activity.channelId);
        activity.startActivity(intent);
    }
}
