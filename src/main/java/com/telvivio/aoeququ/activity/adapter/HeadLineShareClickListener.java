/*
 * Forwards a tap on a headline's share element to the adapter's handler as a bare message with
 * what 1014. The index and objects are dropped, and long clicks do nothing.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.os.Message;

import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;

final class HeadLineShareClickListener implements BaseTweetView.OnElementClickListener {

    final HeadLineAdapter adapter;

    HeadLineShareClickListener(HeadLineAdapter headlineadapter) {
        adapter = headlineadapter;
    }

    @Override
    public final void onElementClickListener(int index, Object tweetClick, Object tweet) {
        Message msg = adapter.handler.obtainMessage();
        msg.what = 1014;
        adapter.handler.sendMessage(msg);
    }

	@Override
	public void onElementLongClickListener(BaseTweetView.ClickItem element, Object tweetClick, Object tweet) {
		
	}
}
