/*
 * Redraws the tweet detail by calling updateTweetView(false), for use when posted to a handler or
 * a thread.
 */
package com.telvivio.aoeququ.activity;

final class RefreshTweetDetailRunnable implements Runnable{
	final ChannelTweetDetailActivity activity;
	RefreshTweetDetailRunnable(ChannelTweetDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.updateTweetView(false);
	}
}
