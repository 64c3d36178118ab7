// Stand-in for the Umeng push message handler (com.umeng.message.UmengMessageHandler), which the
// app's CustomMessageHandler extends: builds a plain notification for a push message and does
// nothing with custom messages. No push service delivers messages to it on this device.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler
{
    public Notification getNotification(Context context, UMessage msg)
    {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(getSmallIconId(context, msg))
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.title)
                .setAutoCancel(true);
        Bitmap largeIcon = getLargeIcon(context, msg);
        if (largeIcon != null)
        {
            builder.setLargeIcon(largeIcon);
        }
        return builder.build();
    }

    public void dealWithCustomMessage(Context context, UMessage msg)
    {
    }

    /** The application's icon as a bitmap, or null when it cannot be decoded. */
    public Bitmap getLargeIcon(Context context, UMessage msg)
    {
        return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
    }

    /** The application's icon. */
    public int getSmallIconId(Context context, UMessage msg)
    {
        return context.getApplicationInfo().icon;
    }
}
