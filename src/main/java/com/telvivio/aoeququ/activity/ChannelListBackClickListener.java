/*
 * Closes the channel list screen on click by calling finish on the held ChannelListActivity.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class ChannelListBackClickListener implements View.OnClickListener {
    final ChannelListActivity activity;

    ChannelListBackClickListener(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
