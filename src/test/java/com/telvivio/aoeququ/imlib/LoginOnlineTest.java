package com.telvivio.aoeququ.imlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.activity.MainActivity;

import imserver.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in through the app's own screen, service and socket: the connection goes online, and the session survives reconnects. */
@RunWith(RobolectricTestRunner.class)
public class LoginOnlineTest {

    @Test
    public void loginReachesOnlineState() throws Exception {
        ImServer server = AppHost.server().seed("user 13800000001 secret1 Ann");
        Activity main = AppHost.logIn("13800000001", "secret1");
        assertNotNull("login opened no screen", main);
        assertTrue(main instanceof MainActivity);
        assertEquals(1003, StateManager.getInstance().getState());
        int userId = server.store().findAccount(0, "13800000001").id;
        assertTrue(AppHost.until(() -> server.isOnline(userId), 5000));

        // the connection drops twice; each time the app logs in again and starts the session anew
        for (int i = 0; i < 2; i++) {
            server.stop();
            AppHost.run(1000); // down for a second, its ports freed
            server.start();
            assertTrue(AppHost.until(() -> server.isOnline(userId), 15000));
            AppHost.run(1000);
        }
        // the answer on the phone book's numbers then reaches the session's receiver without a crash
        UserManager.getInstance().getPhoneContacts();
        AppHost.run(2000);
    }
}
