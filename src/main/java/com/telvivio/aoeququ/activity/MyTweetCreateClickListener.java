/*
 * Starts the create-tweet screen from the user's tweet list on each click, with no extras passed.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class MyTweetCreateClickListener implements View.OnClickListener
{
    final MyTweetActivity activity;

    MyTweetCreateClickListener(MyTweetActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, CreateTweetActivity.class);
        activity.startActivity(intent);
    }
}
