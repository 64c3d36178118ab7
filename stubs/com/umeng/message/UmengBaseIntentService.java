// Stand-in for the Umeng push intent service (com.umeng.message.UmengBaseIntentService), which the
// app's YouMengPushIntentService extends: each intent it is started with goes to onMessage. No
// push service starts it on this device.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService
{
    public UmengBaseIntentService()
    {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            onMessage(this, intent);
        }
    }

    protected void onMessage(Context context, Intent intent)
    {
    }
}
