// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): records nothing,
// sends nothing, and never ends the process.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent
{
    public static void onResume(Context context)
    {
    }

    public static void onPause(Context context)
    {
    }

    public static void onEvent(Context context, String eventId)
    {
    }

    public static void reportError(Context context, String error)
    {
    }

    /** Would save pending statistics before the app kills itself; the process is left running. */
    public static void onKillProcess(Context context)
    {
    }
}
