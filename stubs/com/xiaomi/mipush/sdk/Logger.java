// Stand-in for the Xiaomi push logger setup (com.xiaomi.mipush.sdk.Logger): keeps the logger the
// app hands in and passes the push client's log lines to it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger
{
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface loggerInterface)
    {
        logger = loggerInterface;
    }

    static void log(String message)
    {
        LoggerInterface current = logger;
        if (current != null)
        {
            current.log(message);
        }
    }
}
