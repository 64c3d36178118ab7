/*
 * TimerTask that finishes the MessageActivity it was built with, whenever the task runs.
 */
package com.telvivio.aoeququ.activity;

import java.util.TimerTask;

final class FinishActivityTask extends TimerTask
{
    final MessageActivity activity;

    FinishActivityTask(MessageActivity messageactivity)
    {
        this.activity = messageactivity;
    }

    @Override
    public final void run()
    {
        this.activity.finish();
    }
}
