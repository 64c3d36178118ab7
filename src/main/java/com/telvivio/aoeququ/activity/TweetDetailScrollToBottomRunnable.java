/*
 * Scrolls the tweet detail ScrollView to its bottom when run, using fullScroll with FOCUS_DOWN.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class TweetDetailScrollToBottomRunnable implements Runnable {
    final TweetDetailActivity activity;

    TweetDetailScrollToBottomRunnable(TweetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
