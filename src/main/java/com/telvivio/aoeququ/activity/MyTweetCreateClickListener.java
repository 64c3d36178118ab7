package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens tweet creation with no extras; the clicked view is ignored.
 */
final class MyTweetCreateClickListener implements View.OnClickListener
{
    final MyTweetActivity activity;

    MyTweetCreateClickListener(MyTweetActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onClick(View pV)
    {
        Intent v0 = new Intent(activity, CreateTweetActivity.class);
        activity.startActivity(v0);
    }
}
