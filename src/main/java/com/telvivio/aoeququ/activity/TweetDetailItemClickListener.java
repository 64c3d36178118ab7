/*
 * Maps a tap on the tweet detail list to a comment click. The list's header count is subtracted to
 * get an adapter index, and only comment rows are forwarded, one lower; with one header, position
 * 3 gives index 2 and comment 1.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvivio.aoeququ.R;

final class TweetDetailItemClickListener implements AdapterView.OnItemClickListener{
	final ChannelTweetDetailActivity activity;
	TweetDetailItemClickListener(ChannelTweetDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int baseCount = ((ListView) activity.listView.getRefreshableView()).getHeaderViewsCount();
		int commentPos = position - baseCount;
		int itemViewType = activity.detailAdapter.getItemViewType(commentPos);
		if (itemViewType == activity.detailAdapter.TYPE_COMMENT) {
			activity.elementClickListener.onElementClickListener(R.id.tt_tweet_detail_praise_listview, commentPos - 1, null);			
		}	
	}
}
