/*
 * When run, calls onRefreshComplete on activity.lastRefreshView, which must already be set or a
 * NullPointerException follows.
 */
package com.telvivio.aoeququ.activity;

final class ChannelRefreshCompleteAction implements Runnable {
    final ChannelActivity activity;

    ChannelRefreshCompleteAction(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.lastRefreshView.onRefreshComplete();
    }
}
