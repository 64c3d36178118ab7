/*
 * Handler for the own-tweet detail screen that only delegates to the base Handler, so any message
 * posted to it has no effect.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;

final class MyTweetDetailHandler extends Handler
{
    final MyTweetDetailActivity activity;

    MyTweetDetailHandler(MyTweetDetailActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
    }
}
