/*
 * When run, marks the refresh of the pull-to-refresh view given to the constructor as complete.
 * Only that view is touched.
 */
package com.telvivio.aoeququ.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class NewFriendRefreshCompleteRunnable implements Runnable
{
    final NewFriendActivity activity;
    final PullToRefreshBase pullView;

    NewFriendRefreshCompleteRunnable(NewFriendActivity activity, PullToRefreshBase pullView)
    {
        this.activity = activity;
        this.pullView = pullView;
        return;
    }

    public final void run()
    {
        pullView.onRefreshComplete();
    }
}
