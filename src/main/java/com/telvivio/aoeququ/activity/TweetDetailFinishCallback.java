/*
 * Confirm-dialog callback for the tweet detail screen: confirming finishes
 * ChannelTweetDetailActivity, and cancelling leaves the screen as it is.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class TweetDetailFinishCallback implements ToastUtil.DialogCallback{
	final ChannelTweetDetailActivity activity;
	TweetDetailFinishCallback(ChannelTweetDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void cancelCallback(Object tag) {
		
	}

	@Override
	public final void confirmCallback(Object tag) {
		activity.finish();
	}
}
