/*
 * Opens ChannelMessageCreateActivity on click without any extra, unlike
 * ChannelCreateWithIdClickListener, which adds the channel id.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class ChannelCreateClickListener2 implements View.OnClickListener {
    final ChannelActivity activity;

    ChannelCreateClickListener2(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) { // 创建消息
        Intent intent = new Intent(activity, ChannelMessageCreateActivity.class);
        activity.startActivity(intent);
    }
}
