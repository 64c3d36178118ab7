/*
 * Forwards a tap on a headline post element to the adapter's handler as message 1010. The element
 * index goes in arg1 and the clicked object in obj, while the third argument is dropped and long
 * clicks do nothing.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.os.Message;

import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;

final class HeadLinePostClickListener implements BaseTweetView.OnElementClickListener {
    final HeadLineAdapter adapter;

    HeadLinePostClickListener(HeadLineAdapter headlineadapter) {
        adapter = headlineadapter;
    }

    @Override
    public final void onElementClickListener(int index, Object tweetClick, Object tweet) {
        Message msg = adapter.handler.obtainMessage();
        msg.what = 1010;
        msg.arg1 = index;
        msg.obj = tweetClick;
        adapter.handler.sendMessage(msg);
    }

	@Override
	public void onElementLongClickListener(BaseTweetView.ClickItem element, Object tweetClick, Object tweet) {
	
	}
}
