/*
 * Starts a refresh without a user gesture. It switches the fragment's pull-to-refresh list to
 * pull-from-start, shows the refreshing indicator and calls the fragment's pull-down handler
 * directly.
 */
package com.telvivio.aoeququ.activity.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ChannelGroundPullModeUpdater implements Runnable {
    final ChannelGroundFragment fragment;

    ChannelGroundPullModeUpdater(ChannelGroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        fragment.listView.setRefreshing(true);
        fragment.onPullDownToRefresh(fragment.listView);
    }
}
