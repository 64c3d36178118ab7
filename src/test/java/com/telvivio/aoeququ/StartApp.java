package com.telvivio.aoeququ;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): the server replacement and the app under Robolectric. It runs
 * the launcher, or the screen that -Dstart names (for instance activity.LoginActivity), follows
 * the screens the app opens, and prints the one it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.server();
        String name = System.getProperty("start", "activity.StartActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), "com.telvivio.aoeququ." + name));
        Activity screen = AppHost.start(intent);
        long settle = Long.getLong("settle", 5000);
        for (int hops = 0; hops < 10; hops++) {
            AppHost.run(settle);
            Activity next = AppHost.follow(screen);
            if (next == null) {
                break;
            }
            screen = next;
        }
        System.out.println("=== screen reached ===\n" + AppHost.screen(screen));
    }
}
