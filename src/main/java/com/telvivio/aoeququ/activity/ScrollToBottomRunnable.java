/*
 * Scrolls the given list to its end by selecting the index equal to the detail adapter's item
 * count, which is past the last adapter item.
 */
package com.telvivio.aoeququ.activity;

import android.widget.ListView;

final class ScrollToBottomRunnable implements Runnable{
	final ChannelTweetDetailActivity activity;
	final ListView listView;
	ScrollToBottomRunnable(ChannelTweetDetailActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}
	@Override
	public final void run() {
		int itemId = activity.detailAdapter.getCount();
		listView.setSelection(itemId);
	}
}
