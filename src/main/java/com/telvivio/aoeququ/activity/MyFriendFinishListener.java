/*
 * Finishes the friend list activity on click, closing the screen with nothing saved or broadcast
 * first.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class MyFriendFinishListener implements View.OnClickListener
{
    final MyFriendActivity activity;

    MyFriendFinishListener(MyFriendActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
