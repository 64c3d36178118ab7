// Stand-in for the Xiaomi push logger interface
// (com.xiaomi.channel.commonutils.logger.LoggerInterface), implemented by the app's XmPushLogAdapter.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface
{
    void log(String message);

    void log(String message, Throwable throwable);

    void setTag(String tag);
}
