package com.telvivio.aoeququ.imlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.LoginActivity;
import com.telvivio.aoeququ.activity.MainActivity;
import com.telvivio.aoeququ.imlib.service.TTService;

import imserver.ImServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A new user registers through the app's own code (RegisterManager on the register server, the
 * SMS code read from the server), is refused with a wrong password, and logs in with the right one
 * (TTService.login, the remote service and its socket). The login screen is open, as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {
    private static final String ACTION = "com.telvivio.aoeququ.imlib.action.";
    private final List<Intent> heard = new CopyOnWriteArrayList<Intent>();

    /** The next broadcast of the action that the app sent, waited for; null if none came. */
    private Intent next(String action) {
        AppHost.until(() -> find(action) != null, 10000);
        Intent intent = find(action);
        heard.remove(intent);
        return intent;
    }

    private Intent find(String action) {
        for (Intent intent : heard) {
            if ((ACTION + action).equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void newUserRegistersIsRefusedAWrongPasswordAndLogsIn() throws Exception {
        ImServer server = AppHost.server();
        Context app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"res.phone", "res.authcode", "res.resgiterresult", "login.result"}) {
            filter.addAction(ACTION + action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
        LoginActivity login = (LoginActivity) AppHost.start(new Intent(app, LoginActivity.class));
        assertTrue(AppHost.until(() -> login.mServiceHelper.getIMService() != null, 5000));
        TTService service = login.mServiceHelper.getIMService();
        AppHost.run(500); // TTService binds the remote service in its turn

        String phone = "13900000123";
        RegisterManager.getInstance().requestRegisterAuthCode(phone);
        Intent sent = next("res.phone");
        assertNotNull("no answer to the SMS code request", sent);
        assertEquals(0, sent.getIntExtra("register_result", -1));
        String code = server.smsCode("register", phone);
        assertNotNull("no SMS code in the server's log", code);
        RegisterManager.getInstance().submitAuthCode(Integer.parseInt(code), phone);
        assertEquals(0, next("res.authcode").getIntExtra("register_result", -1));
        RegisterManager.getInstance().registerUser(phone, "pass123", "420111", "Cai", (byte) 1, "1999-01-01", "", 0, "0", "", "", "0");
        assertEquals(0, next("res.resgiterresult").getIntExtra("result_code", -1));
        assertNotNull(server.store().findAccount(0, phone));

        // a wrong password: the refusal the login screen turns into its message
        service.login(phone, "wrong9", 0, "");
        Intent refused = next("login.result");
        assertNotNull("no answer to the login", refused);
        assertEquals(6, refused.getIntExtra("result_code", -1));
        AppHost.run(100);
        assertEquals(app.getString(R.string.login_error_general_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1001, StateManager.getInstance().getState());

        service.login(phone, "pass123", 0, "");
        assertEquals(0, next("login.result").getIntExtra("result_code", -1));
        assertEquals(1003, StateManager.getInstance().getState());
        int userId = server.store().findAccount(0, phone).id;
        assertTrue(AppHost.until(() -> server.isOnline(userId), 5000));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
