// Stand-in for the Tencent statistics service (com.tencent.stat.StatService): records nothing
// and sends nothing.
package com.tencent.stat;

import android.content.Context;

public class StatService
{
    public static void onResume(Context context)
    {
    }

    public static void onPause(Context context)
    {
    }

    public static void reportError(Context context, String error)
    {
    }

    public static void reportException(Context context, Throwable throwable)
    {
    }

    public static void trackCustomEvent(Context context, String eventId, String... args)
    {
    }
}
