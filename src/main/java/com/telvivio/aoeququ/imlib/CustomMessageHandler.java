/*
 * Builds push notifications for the Umeng message service and handles its custom messages. Builder
 * id 1 gets a custom layout filled from the message's title, text and icons, and every other id
 * falls back to the library default. Custom messages are passed to a MessageClickRunnable posted
 * on a Handler.
 */
package com.telvivio.aoeququ.imlib;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.telvivio.aoeququ.R;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class CustomMessageHandler extends UmengMessageHandler {
    final IMApplication app;

	CustomMessageHandler(IMApplication app ) {
	    this.app = app;
    }

    @Override
    public Notification getNotification(Context context,
            UMessage msg) {
        // Only builder_id 1 gets the custom layout; any other value, including 0, takes the
        // default branch.
        switch (msg.builder_id) {
        case 1:
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_view);
            myNotificationView.setTextViewText(R.id.notification_title, msg.title);
            myNotificationView.setTextViewText(R.id.notification_text, msg.text);
            myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                    getLargeIcon(context, msg));
            myNotificationView.setImageViewResource(R.id.notification_small_icon,
                    getSmallIconId(context, msg));
            builder.setContent(myNotificationView);
	        builder.setAutoCancel(true);
	        
	        Notification mNotification = builder.build();
	        // Assigning the custom view straight to contentView makes the built notification show
	        // this layout, whatever build() set there.
	        mNotification.contentView = myNotificationView;
	        return mNotification;
        default:
            //其他builder_id使用默认通知。
            return super.getNotification(context, msg);
        }
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        // The Handler binds to the calling thread's Looper, so the runnable runs later on that
        // same thread.
        new Handler().post(new MessageClickRunnable(this, msg, context));

    }

	
}
