/*
 * When run, tells the tweet list's pull-to-refresh view that its refresh has completed.
 */
package com.telvivio.aoeququ.activity;

final class MyTweetRefreshCompleteRunnable implements Runnable
{
    final MyTweetActivity activity;

    MyTweetRefreshCompleteRunnable(MyTweetActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void run()
    {
        activity.pullRefreshView.onRefreshComplete();
    }
}
