package com.telvivio.aoeququ;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import imserver.ImServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.telvivio.aoeququ.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/**
 * The host's part for the tests and the start command, done as Android does it and no more: the
 * server replacement on this machine, activities started when the app starts them, and the main
 * looper run in step with real time, so that the app's threads and sockets meet it as on a
 * device. Services are created and bound when the code binds them (robolectric.bindRealServices).
 */
public final class AppHost {
    private static ImServer server;

    private AppHost() {
    }

    /** The server replacement, started once for this JVM. */
    public static synchronized ImServer server() throws IOException {
        if (server == null) {
            server = new ImServer().start();
        }
        return server;
    }

    /** Runs the main looper for the given real time, its clock advancing with it. */
    public static void run(long millis) {
        until(() -> false, millis);
    }

    /** Whether the app ended its own process: then, as on a device, nothing of it runs on. */
    public static boolean ended() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    /** Runs the main looper until the condition holds or the time is up; tells which. */
    public static boolean until(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!ended()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Creates, starts and resumes the activity the intent names, as the system does. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity that the given one started last, started in its turn; null if none. */
    public static Activity follow(Activity from) {
        if (ended()) {
            return null;
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        Intent last = null;
        while (next != null) {
            last = next;
            next = shadowOf(from).getNextStartedActivity();
        }
        return last == null || last.getComponent() == null ? null : start(last);
    }

    /**
     * Logs in as a user would: the login screen, phone and password typed, the button pressed.
     * Returns the screen the app opens then (the main screen), or null if it opened none.
     */
    public static Activity logIn(String phone, String password) throws IOException {
        server();
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        until(() -> ((LoginActivity) login).mServiceHelper.getIMService() != null, 5000);
        ((EditText) login.findViewById(R.id.login_et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        until(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        return follow(login);
    }

    /** The screen as a user reads it: the activity and its visible texts. */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getName());
        text.append(activity.isFinishing() ? " (finishing)" : "");
        text.append(ended() ? " (the app ended its process)" : "").append('\n');
        if (activity.getWindow() != null && activity.getWindow().peekDecorView() != null) {
            collect(activity.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText();
            if (shown.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                shown = "[" + textView.getHint() + "]";
            }
            if (shown.length() > 0) {
                text.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
