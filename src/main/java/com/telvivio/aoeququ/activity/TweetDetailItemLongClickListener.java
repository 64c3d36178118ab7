/*
 * Long press on a tweet detail row: the header count is subtracted from the position to index the
 * detail adapter, and a comment row's item goes to the element listener as a comment-list long
 * click.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;

final class TweetDetailItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final ChannelTweetDetailActivity activity;
	TweetDetailItemLongClickListener(ChannelTweetDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int baseCount = ((ListView) activity.listView.getRefreshableView()).getHeaderViewsCount();
		int commentPos = position - baseCount;
		int itemViewType = activity.detailAdapter.getItemViewType(commentPos);
		if (itemViewType == activity.detailAdapter.TYPE_COMMENT) {
			Object commentObj = activity.detailAdapter.getItem(commentPos);
			activity.elementClickListener.onElementLongClickListener(BaseTweetView.ClickItem.CLICK_COMMENT_LIST, commentObj, null);
		}
		// Returns true for every row, even rows that aren't comments, so the press counts as
		// consumed and no normal click follows.
		return true;
	}
}
