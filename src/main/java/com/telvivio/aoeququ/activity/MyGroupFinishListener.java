/*
 * Finishes the group list activity when its attached view is clicked, closing the screen.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class MyGroupFinishListener implements View.OnClickListener
{
    final MyGroupActivity activity;

    MyGroupFinishListener(MyGroupActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
