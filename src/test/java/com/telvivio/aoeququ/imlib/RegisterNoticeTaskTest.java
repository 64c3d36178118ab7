/*
 * Runs the registration reminder task directly on the Robolectric application and inspects what it
 * posts. The notification manager's shadow yields the notice, and the shadow of its content
 * PendingIntent yields the Intent a tap would start. One test checks both notice types: type 0
 * leads to registration and type 2 to login, and each intent carries the notification_click extra
 * set to 1.
 */
package com.telvivio.aoeququ.imlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telvivio.aoeququ.activity.LoginActivity;
import com.telvivio.aoeququ.activity.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The "finish your registration" reminder when its time comes: a notification whose tap
 * opens the register screen (phone registration) or the login screen (a platform's), marked as
 * coming from the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterNoticeTaskTest {

    /**
     * The task is run synchronously, with no scheduler. Both calls read the notice back under id
     * 0, so the second post replaces the first there and the second check sees the newer notice.
     */
    private static Intent postAndTap(int noticeType) {
        Application app = RuntimeEnvironment.getApplication();
        new RegisterNoticeTask(MessageNotifier.getInstance(), app, noticeType).run();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(0);
        assertEquals("您还没有完成注册，马上去完成吧", shadowOf(notice).getContentText().toString());
        return shadowOf(notice.contentIntent).getSavedIntent();
    }

    @Test
    public void reminderOpensRegisterOrLogin() {
        Intent tap = postAndTap(0);
        assertEquals(RegisterActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("notification_click", 0));
        tap = postAndTap(2);
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("notification_click", 0));
    }
}
