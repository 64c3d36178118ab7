/*
 * Closes the channel screen when the bound view is clicked, by calling finish on the held
 * ChannelActivity.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class ChannelBackClickListener implements View.OnClickListener {
    final ChannelActivity activity;

    ChannelBackClickListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
