/*
 * Finishes the message activity on click, which closes the screen exactly as the exit listener
 * does.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class MessageFinishListener implements View.OnClickListener
{
    final MessageActivity activity;

    MessageFinishListener(MessageActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
