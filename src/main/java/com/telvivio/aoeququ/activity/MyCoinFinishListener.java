/*
 * Finishes the coin activity when the attached view is clicked, closing the coin screen.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class MyCoinFinishListener implements View.OnClickListener
{
    final MyCoinActivity activity;

    MyCoinFinishListener(MyCoinActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
