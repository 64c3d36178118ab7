/*
 * Sends clicks on the detail screen's refresh control to showResendDialog, keeping no state of its
 * own.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class MyTweetDetailRefreshClickListener implements View.OnClickListener
{
    final MyTweetDetailActivity activity;

    MyTweetDetailRefreshClickListener(MyTweetDetailActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        activity.showResendDialog();
    }
}
