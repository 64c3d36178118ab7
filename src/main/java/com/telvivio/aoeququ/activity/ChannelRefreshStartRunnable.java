/*
 * Starts a refresh from code: it shows the list's refreshing state first, then calls
 * activity.onPullDownToRefresh with that same list.
 */
package com.telvivio.aoeququ.activity;

final class ChannelRefreshStartRunnable implements Runnable {
    final ChannelActivity activity;

    ChannelRefreshStartRunnable(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.setRefreshing(true);
        activity.onPullDownToRefresh(activity.listView);
    }
}
