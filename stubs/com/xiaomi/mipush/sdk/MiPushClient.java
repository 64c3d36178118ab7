// Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk.MiPushClient). The device has no
// push service: nothing is registered outside the app, there is no registration id, and no
// command result is ever delivered (so no failed set-alias that the app would answer by setting
// the alias again).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient
{
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";

    public static void registerPush(Context context, String appId, String appKey)
    {
        Logger.log("MiPushClient: no push service on this device, not registered");
    }

    public static void unregisterPush(Context context)
    {
    }

    public static void clearNotification(Context context)
    {
    }

    public static void setAlias(Context context, String alias, String category)
    {
        Logger.log("MiPushClient: no push service on this device, alias " + alias + " not set");
    }

    public static void unsetAlias(Context context, String alias, String category)
    {
    }

    /** Not registered: no registration id. */
    public static String getRegId(Context context)
    {
        return null;
    }
}
