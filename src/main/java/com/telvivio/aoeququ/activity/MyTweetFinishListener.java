/*
 * Finishes the user's tweet list activity when the attached view is clicked, closing the screen.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class MyTweetFinishListener implements View.OnClickListener
{
    final MyTweetActivity activity;

    MyTweetFinishListener(MyTweetActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
