/*
 * Closes the tweet detail screen on click by calling finish on the held TweetDetailActivity.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class TweetDetailBackClickListener2 implements View.OnClickListener {
    final TweetDetailActivity activity;

    TweetDetailBackClickListener2(TweetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
