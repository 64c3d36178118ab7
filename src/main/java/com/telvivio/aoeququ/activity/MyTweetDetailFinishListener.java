/*
 * Finishes the own-tweet detail activity when the attached view is clicked, closing that screen.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class MyTweetDetailFinishListener implements View.OnClickListener
{
    final MyTweetDetailActivity activity;

    MyTweetDetailFinishListener(MyTweetDetailActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
