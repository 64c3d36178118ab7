package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

final class MyTweetScrollHandler extends Handler
{
    final MyTweetActivity activity;

    MyTweetScrollHandler(MyTweetActivity pA)
    {
        super();
        activity = pA;
        return;
    }

    public final void handleMessage(Message pM)
    {
        super.handleMessage(pM);
        // Code 2000 selects row arg1; ListView positions count header rows too.
        if (pM.what == 2000)
        {
            ((ListView)activity.tweetListView.getRefreshableView()).setSelection(pM.arg1);
        }
    }
}
