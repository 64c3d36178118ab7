/*
 * Scrolls the tweet list on request. A 2000 message selects position arg1 in the inner ListView,
 * where positions include header views. Any other message is ignored.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

final class MyTweetScrollHandler extends Handler
{
    final MyTweetActivity activity;

    MyTweetScrollHandler(MyTweetActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 2000)
        {
            ((ListView)activity.tweetListView.getRefreshableView()).setSelection(msg.arg1);
        }
    }
}
