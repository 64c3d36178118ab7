/*
 * Forwards a tap on a headline's comment element to the adapter's handler as a message with what
 * 1013 and no arguments. The index and click objects are dropped, and long clicks do nothing.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.os.Message;

import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;

final class HeadLineCommentClickListener implements BaseTweetView.OnElementClickListener {

    final HeadLineAdapter adapter;

    HeadLineCommentClickListener(HeadLineAdapter headlineadapter) {
        adapter = headlineadapter;
    }

    @Override
    public final void onElementClickListener(int index, Object tweetClick, Object tweet) {
        Message msg = adapter.handler.obtainMessage();
        msg.what = 1013;
        adapter.handler.sendMessage(msg);
    }

	@Override
	public void onElementLongClickListener(BaseTweetView.ClickItem element, Object tweetClick, Object tweet) {
		
	}
}
