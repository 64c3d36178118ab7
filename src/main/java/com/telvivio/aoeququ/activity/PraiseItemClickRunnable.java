/*
 * Deferred click on a tweet detail list row: it forwards to the activity's element listener as a
 * comment-row click and passes position minus one as the comment index.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.R;

final class PraiseItemClickRunnable implements Runnable{
	final ChannelTweetDetailActivity activity;
	final int position;
	PraiseItemClickRunnable(ChannelTweetDetailActivity activity,int position){
		this.activity = activity;
		this.position = position;
	}
	@Override
	public final void run() {
		activity.elementClickListener.onElementClickListener(R.id.tt_tweet_detail_praise_listview, position - 1, null);
	}
}
