// Stand-in for the Umeng push notification click handler
// (com.umeng.message.UmengNotificationClickHandler), which the app's ImNotificationClickHandler
// extends. No push notification is shown on this device, so nothing calls it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler
{
    public void dealWithCustomAction(Context context, UMessage msg)
    {
    }
}
