/*
 * Timer task for ReloginTimerManager. Each run, on the Timer's own background thread, broadcasts
 * the relogin action through the manager's context, so that context must be set before the timer
 * starts.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;

import com.telvivio.aoeququ.util.Logger2;

import java.util.TimerTask;

final class ReloginTimerTask extends TimerTask {
    final ReloginTimerManager manager;

    ReloginTimerTask(ReloginTimerManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        Logger2.info("TTReloginTimerManager#startTimer#sendBroadcast");
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.relogin");
        manager.ctx.sendBroadcast(intent);
    }
}
