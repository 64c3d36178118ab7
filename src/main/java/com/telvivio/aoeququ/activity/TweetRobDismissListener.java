package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * Closes the resend dialog without publishing anything.
 */
final class TweetRobDismissListener implements View.OnClickListener
{
    final MyTweetDetailActivity activity;

    TweetRobDismissListener(MyTweetDetailActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onClick(View pV)
    {
        activity.resendDialog.dismiss();
    }
}
