/*
 * Singleton that broadcasts the relogin action right away and then every 300000 ms, that is every
 * five minutes, through one java.util.Timer. startTimer does nothing while a timer exists. reset
 * cancels the timer and clears the field, which lets the next startTimer create a fresh Timer,
 * since a cancelled one cannot be scheduled again.
 */
package com.telvivio.aoeququ.imlib;

import com.telvivio.aoeququ.util.Logger2;

import java.util.Timer;

public final class ReloginTimerManager extends BaseManager {
    private static ReloginTimerManager instance;
    private Timer timer;

    private ReloginTimerManager()
    {
        timer = null;
    }

    public static ReloginTimerManager getInstance()
    {
        if (instance == null) {
            instance = new ReloginTimerManager();
        }
        return instance;
    }

    @Override
    public final void reset()
    {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void startTimer()
    {
        if (timer == null)
        {
            Logger2.info("TTReloginTimerManager#startTimer");
            timer = new Timer();
            ReloginTimerTask timerTask = new ReloginTimerTask(this);
            timer.schedule(timerTask, 0L,300000L);
        }
    }
}
