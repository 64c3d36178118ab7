package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * Closes the tweet list on click; the clicked view is ignored.
 */
final class MyTweetFinishListener implements View.OnClickListener
{
    final MyTweetActivity activity;

    MyTweetFinishListener(MyTweetActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onClick(View pV)
    {
        activity.finish();
    }
}
