/*
 * Sets the channel ground title text to the chosen label; posted by the title select callback for
 * index 2.
 */
package com.telvivio.aoeququ.activity.fragment;

final class ThirdTitleUpdater implements Runnable {
    final ChannelGroundTitleSelectCallback owner;
    final String title;

    ThirdTitleUpdater(ChannelGroundTitleSelectCallback callback, String title) {
        this.owner = callback;
        this.title = title;
    }

    @Override
    public final void run() {
        owner.listener.fragment.titleText.setText(title);
    }
}
