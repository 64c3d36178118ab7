/*
 * Drives the logged-in main screen under Robolectric through a test host that seeds an in-process
 * server, logs in and advances time. Static helpers read the screen: shownTab finds the one
 * visible tab fragment, badge reads a tab's unread counter, and dialogText and press walk the
 * latest dialog's view tree to read its texts or click a button by its label. The tests use them
 * to check tab switching, badges and the notification index, and two ways a session ends: a second
 * login of the same account, and a server restart that has forgotten the session.
 */
package com.telvivio.aoeququ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;

import imserver.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main tab host, and the session taken over by another login. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * TABS and FRAGMENTS are parallel arrays: index i names a tab button and the fragment it
     * shows. A tab index such as 3 therefore means both the chat button and the chat fragment.
     */
    private static final int[] TABS = {R.id.tabbutton_tweet, R.id.tabbutton_ground, R.id.tabbutton_nearbygroup,
            R.id.tabbutton_chat, R.id.tabbutton_internal};
    private static final int[] FRAGMENTS = {R.id.fragment_tweet, R.id.fragment_ground, R.id.fragment_nearbygroup,
            R.id.fragment_chat, R.id.fragment_my};

    /** The one tab whose fragment is shown. */
    static int shownTab(Activity main) {
        // -1 means no visible fragment found yet. The assertion in the loop fails as soon as a
        // second visible fragment turns up, so -1 is returned only when every fragment is hidden.
        int shown = -1;
        for (int i = 0; i < FRAGMENTS.length; i++) {
            // Each id must resolve to a fragment, else isHidden throws; the cast requires the
            // activity to be a FragmentActivity.
            if (!((FragmentActivity) main).getSupportFragmentManager().findFragmentById(FRAGMENTS[i]).isHidden()) {
                assertEquals("two tabs shown", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    /** The text of the tab's unread badge, "" when hidden. */
    static String badge(Activity main, int tab) {
        // The badge id is looked up inside the tab's own button rather than the whole screen,
        // which picks out that tab's badge.
        TextView notify = (TextView) main.findViewById(TABS[tab]).findViewById(R.id.tt_navi_tab_notify);
        // A badge that is not VISIBLE reads as "", so waiting for "2" passes only once the badge
        // is both shown and holds that count.
        return notify.getVisibility() == View.VISIBLE ? notify.getText().toString() : "";
    }

    /** The texts of the dialog on screen, or "" if none. */
    static String dialogText() {
        // Only the most recently created dialog is read; an older dialog still showing beneath it
        // is ignored.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    /**
     * Depth-first, pre-order walk that appends each TextView's text and a newline. Buttons extend
     * TextView, so their labels are included too, and callers can use contains on the result.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Presses the dialog's button with this text. */
    static void press(String button) {
        // Requires a dialog to exist, else getLatestDialog gives null and this throws. A label
        // that matches no button does nothing, because the boolean result is dropped.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    private static boolean press(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            // The first matching button in depth-first order is clicked, and its performClick
            // result ends the search.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tabsBadgesAndNotificationIndex() throws Exception {
        // Each seed line is a command for the in-process server: two users, a friendship, and two
        // messages from the second user to the first, all queued before the first user logs in.
        AppHost.server().seed("user 13800000011 secret1 Ann").seed("user 13800000012 secret2 Bob")
                .seed("friends 13800000011 13800000012")
                .seed("message 13800000012 13800000011 one").seed("message 13800000012 13800000011 two");
        Activity main = AppHost.logIn("13800000011", "secret1");
        assertNotNull(main);
        // Index 1 in the TABS order is the ground tab.
        assertEquals("opens on the ground tab", 1, shownTab(main));
        // the two messages kept for Ann while she was away make the chat tab's badge
        assertTrue(AppHost.until(() -> "2".equals(badge(main, 3)), 5000));
        // Each click moves to a tab other than the current one. The short run lets the fragment
        // switch take effect before shownTab reads it.
        for (int tab : new int[] {3, 0, 4, 2}) {
            main.findViewById(TABS[tab]).performClick();
            AppHost.run(100);
            assertEquals(tab, shownTab(main));
        }
        String screen = AppHost.screen(main);
        for (String title : new String[] {"头条", "广场", "附近", "消息", "我"}) {
            assertTrue(screen, screen.contains(title));
        }
        // a notification for several senders opens the main screen on the chat tab
        Intent fromNotification = new Intent(main, MainActivity.class).putExtra("choose_index", 1)
                .putExtra("open_main_activity_index", 3);
        ((MainActivity) main).onNewIntent(fromNotification);
        // onNewIntent is called directly, as a notification tap would deliver it; running the host
        // lets the switch to index 3 happen before the check.
        AppHost.run(100);
        assertEquals(3, shownTab(main));
        // Back leaves the app for the home screen and keeps the main screen
        main.onBackPressed();
        // Back starts the home screen instead of finishing, so the activity is still alive
        // afterwards.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginElsewhereShowsDialogAndLeadsToLogin() throws Exception {
        AppHost.server().seed("user 13800000013 secret3 Cai");
        Activity main = AppHost.logIn("13800000013", "secret3");
        assertNotNull(main);
        // Lets the first login's follow-up work settle before a second client logs in to the same
        // account.
        AppHost.run(1000);
        try (ChatPeer elsewhere = new ChatPeer()) {
            // The second client is closed by try-with-resources only after the dialog has been
            // answered; the test requires 0 from its login.
            assertEquals(0, elsewhere.logIn("13800000013", "secret3"));
            assertTrue(AppHost.until(() -> dialogText().contains("您的账户在其他手机上登录！"), 5000));
            // Draining the queue means follow below returns the screen started by the yes button,
            // not an earlier one.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what the login opened on its own (the sign-in popup)
            }
            press(main.getString(R.string.yes));
        }
        Activity next = AppHost.follow(main);
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        ImServer server = AppHost.server().seed("user 13800000014 secret4 Dee");
        Activity main = AppHost.logIn("13800000014", "secret4");
        assertNotNull(main);
        AppHost.run(1000);
        // the server restarts and has forgotten the session: the relogin is refused (19)
        synchronized (server.lock()) {
            server.store().tickets.clear();
        }
        server.stop();
        server.start();
        assertTrue(AppHost.until(() -> dialogText().contains("您的账户已失效，请重新登录！"), 30000));
    }
}
