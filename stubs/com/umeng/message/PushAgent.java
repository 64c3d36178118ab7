// Stand-in for the Umeng push agent (com.umeng.message.PushAgent). The device has no push
// service: nothing is registered outside the app, registration never completes (the register
// callback is not called) and an alias cannot be added. The handlers are only kept.
package com.umeng.message;

import android.content.Context;

public class PushAgent
{
    private static PushAgent instance;

    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent()
    {
    }

    public static synchronized PushAgent getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart()
    {
    }

    /** Turns push on; with no push service the callback never hears of a device token. */
    public void enable(IUmengRegisterCallback callback)
    {
    }

    public void disable()
    {
    }

    /** Not registered, so no alias can be added: always false. */
    public boolean addAlias(String alias, String type) throws Exception
    {
        return false;
    }

    public void setMessageHandler(UmengMessageHandler handler)
    {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler)
    {
        notificationClickHandler = handler;
    }
}
