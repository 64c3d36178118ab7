/*
 * Ends the refresh on activity.lastRefreshView when run; lastRefreshView must be non-null by then.
 */
package com.telvivio.aoeququ.activity;

final class ChannelRefreshCompleteRunnable implements Runnable {
    final ChannelActivity activity;

    ChannelRefreshCompleteRunnable(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.lastRefreshView.onRefreshComplete();
    }
}
