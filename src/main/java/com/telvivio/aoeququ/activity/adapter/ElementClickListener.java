/*
 * Forwards clicks from the parts of one tweet row to the adapter's Handler as Message objects. The
 * row position is fixed when the listener is built during binding, so each message tells the
 * receiver which row was clicked. Plain clicks always produce a message, while long clicks do only
 * for the comment list.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.os.Message;

import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;

final class ElementClickListener implements
BaseTweetView.OnElementClickListener {
			final GroundTweetAdapter adapter ;
			final int position ;
			ElementClickListener(GroundTweetAdapter groundTweetAdapter, int position) {
				this.adapter = groundTweetAdapter ;
				this.position = position ;
			}
			@Override
			public final void onElementClickListener(int elementIdentify,
					Object clickItemData, Object option) {
				// obtainMessage ties the message to the adapter's handler; arg1 carries the
				// element identifier, arg2 the row position and obj the clicked item's data, and
				// option is not sent.
				Message msg = adapter.handler.obtainMessage();
				msg.what = 1010;
				msg.arg1 = elementIdentify;
				msg.arg2 = position;
				msg.obj = clickItemData;
				
				adapter.handler.sendMessage(msg);
			}
			@Override
			public final void onElementLongClickListener(BaseTweetView.ClickItem itemIdentify, Object clickItemData, Object option) {
				// Long clicks on any other ClickItem are dropped without a message.
				if (itemIdentify.equals(BaseTweetView.ClickItem.CLICK_COMMENT_LIST)) {
					Message msg = adapter.handler.obtainMessage();
					msg.what = 1020;
					msg.obj = clickItemData;
					adapter.handler.sendMessage(msg);
				}
			}
}
