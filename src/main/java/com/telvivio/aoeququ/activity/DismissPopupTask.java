/*
 * TimerTask that dismisses MessageActivity's volume dialog if it is showing. It then cancels
 * itself, so a repeating schedule stops after one run.
 */
package com.telvivio.aoeququ.activity;

import java.util.TimerTask;

final class DismissPopupTask extends TimerTask
{
    final MessageActivity activity;

    DismissPopupTask(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public final void run()
    {
        if (activity.volumeDialog.isShowing())
        {
            activity.volumeDialog.dismiss();
        }
        cancel();
    }
}
