/*
 * Runs as a timer task that records a show_register_notice analytics event and posts a reminder
 * notification asking the user to finish registration. A noticeType of 0 opens RegisterActivity on
 * tap, and any other value opens LoginActivity. Both intents carry a notification_click extra of
 * 1.
 */
package com.telvivio.aoeququ.imlib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.LoginActivity;
import com.telvivio.aoeququ.activity.register.RegisterActivity;
import com.telvivio.aoeququ.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.TimerTask;

final class RegisterNoticeTask extends TimerTask {
	final MessageNotifier notifier;
	final Context context;
	final int noticeType;
	
	RegisterNoticeTask(MessageNotifier notifier, Context context, int noticeType) {
		this.notifier = notifier;
		this.context = context;
		this.noticeType = noticeType;
	}

	@Override
	public final void run() {
		MobclickAgent.onEvent(this.context, "show_register_notice");
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
		builder.setSmallIcon(R.drawable.icon);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		builder.setContentTitle("区区");
		builder.setContentText("您还没有完成注册，马上去完成吧");
		Intent intent;
		if (this.noticeType != 0) {
			intent = new Intent(this.context, LoginActivity.class);
		} else {
			intent = new Intent(this.context, RegisterActivity.class);
		}

		intent.putExtra("notification_click", 1);
		// SINGLE_TOP lets a tap reach an instance already on top of the task instead of stacking a
		// new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With request code 0 and FLAG_UPDATE_CURRENT, an earlier pending intent for the same
		// target gets its extras refreshed rather than keeping old ones.
		builder.setContentIntent(PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		Notification notification = builder.build();
		NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The cancel and the notify both use id 0, so any earlier reminder is removed before the
		// new one is shown with the current time.
		notificationManager.cancel(0);
		notificationManager.notify(0, notification);
		CommonUtils.notifyNewMessage(this.context);
	}
}
