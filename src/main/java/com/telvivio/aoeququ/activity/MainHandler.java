/*
 * Handler bound to MainActivity whose switch has only a default branch, so every message is
 * accepted and ignored after the base call.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler
{
    final MainActivity activity;

    MainHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            default:
                break;
        }
    }
}
