/*
 * Calls onRefreshComplete on the activity's lastRefreshView when run; it fails if that field is
 * still null.
 */
package com.telvivio.aoeququ.activity;

final class ChannelRefreshCompleteTask implements Runnable {
    final ChannelActivity activity;

    ChannelRefreshCompleteTask(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.lastRefreshView.onRefreshComplete();
    }
}
