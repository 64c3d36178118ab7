/*
 * Ends the refreshing state of the fragment's pull-to-refresh view; as a Runnable it can be posted
 * to run later.
 */
package com.telvivio.aoeququ.activity.fragment;

final class ChannelGroundRefreshCompleterAlt implements Runnable {
     final ChannelGroundFragment fragment;

    ChannelGroundRefreshCompleterAlt(ChannelGroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.pullRefreshBase.onRefreshComplete();
    }
}
