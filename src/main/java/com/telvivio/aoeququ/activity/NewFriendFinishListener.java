/*
 * Finishes the new-friend activity when the attached view is clicked, closing the screen.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class NewFriendFinishListener implements View.OnClickListener
{
    final NewFriendActivity activity;

    NewFriendFinishListener(NewFriendActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
