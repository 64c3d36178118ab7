/*
 * When run, ends the pull-to-refresh state of the activity's refresh view by calling
 * onRefreshComplete on it.
 */
package com.telvivio.aoeququ.activity;

final class ChannelListRefreshRunnable implements Runnable {
    final ChannelListActivity activity;

    ChannelListRefreshRunnable(ChannelListActivity channellistactivity) {
        super();
        activity = channellistactivity;
    }

    public final void run() {
        activity.refreshView.onRefreshComplete();
    }
}
