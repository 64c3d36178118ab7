// Stand-in for the Xiaomi push receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver), which
// the app's XiaoMiPushRecieve extends. With no push service on the device no push broadcast
// arrives; any other broadcast is ignored, so the callbacks are never called.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    }

    public void onReceiveMessage(Context context, MiPushMessage message)
    {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message)
    {
    }
}
