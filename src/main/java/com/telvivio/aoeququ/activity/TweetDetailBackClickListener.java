/*
 * Back-button listener for the tweet detail screen; any click finishes ChannelTweetDetailActivity.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class TweetDetailBackClickListener implements View.OnClickListener{
	final ChannelTweetDetailActivity activity;
	TweetDetailBackClickListener(ChannelTweetDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.finish();
	}	
}
