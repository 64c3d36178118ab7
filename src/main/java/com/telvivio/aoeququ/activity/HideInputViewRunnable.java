/*
 * Runnable that sets addViewContainer to GONE, so it is hidden and takes no layout space.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class HideInputViewRunnable implements Runnable
{
    final MessageActivity activity;

    HideInputViewRunnable(MessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.addViewContainer.setVisibility(View.GONE);
    }
}
