package com.telvivio.aoeququ.entity;

import com.telvivio.aoeququ.aidl.ITTDataCallback;

import java.util.Timer;
import java.util.TimerTask;

public final class PacketTimer
{
    public ITTDataCallback callback;
    private int type;
    int timeoutMs;
    String key;
    public int pending;
    private final int defaultTimeout = 30000;
    private static final Timer TIMER = new Timer("PacketTimer", true);

    /**
     * The timer starts as soon as the object is built. Set pending to non-zero before it fires to
     * suppress the timeout callback. Types 1 and 4 wait 60 s, type 2 waits 300 s.
     */
    public PacketTimer(String key, int type,ITTDataCallback callback)
    {
    	this.type = type;
        this.callback = callback;
        this.key = key;
        pending = 0;
        // only types 1, 2 and 4 get a timeout
        if (this.type == 1)
        {
            timeoutMs = 60000;
            schedule2();
        }
        else if (type == 2)
        {
            timeoutMs = 300000;
            schedule2();
        }
        else if (type == 4)
        {
            timeoutMs = 60000;
            schedule2();
        }
        
    }

    private void schedule2()
    {
        // All packets share a single java.util.Timer thread; PacketTimeoutTask catches what a
        // callback throws, so one failing callback does not cancel it.
        TimerTask packetTimeoutTask = new PacketTimeoutTask(this);
        TIMER.schedule(packetTimeoutTask, this.timeoutMs);
    }
}
