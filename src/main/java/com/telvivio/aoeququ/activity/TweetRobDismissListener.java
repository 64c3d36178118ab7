/*
 * Dismisses the resend dialog of the own-tweet detail screen on click, without reading the amount
 * or publishing anything.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class TweetRobDismissListener implements View.OnClickListener
{
    final MyTweetDetailActivity activity;

    TweetRobDismissListener(MyTweetDetailActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        activity.resendDialog.dismiss();
    }
}
