package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * Closes the message screen on click; the clicked view is ignored.
 */
final class MessageExitListener implements View.OnClickListener
{
    final MessageActivity activity;

    MessageExitListener(MessageActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onClick(View pV)
    {
        activity.finish();
    }
}
