/*
 * Timer task that resets TweetFragment's pageIndex to 1 and calls requestLatestTweets; it runs on
 * the Timer's thread, not the UI thread.
 */
package com.telvivio.aoeququ.activity.fragment;

import java.util.TimerTask;

final class TweetAutoRefreshTask extends TimerTask {
	final TweetFragment fragment;

	TweetAutoRefreshTask(TweetFragment tweetfragment) {
		fragment = tweetfragment;
	}

	@Override
	public final void run() {
		fragment.pageIndex = 1;
		fragment.requestLatestTweets();
	}

}
