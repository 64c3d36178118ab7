/*
 * Places Ann in Shanghai through system properties, seeds people at known coordinates and two
 * groups (one opened), then drives the nearby tab. It checks the list order, a filter that needs a
 * profile, the "+" menu, the people filter screen and joining both groups. All steps share one
 * main activity and the server's Store, so later steps see what earlier ones left behind; for
 * example, Ann's membership in Riverside keeps it off the recommended groups at the end.
 */
package com.telvivio.aoeququ.activity.fragment;

import static com.telvivio.aoeququ.activity.ContactScreens.dialogPick;
import static com.telvivio.aoeququ.activity.ContactScreens.dialogTap;
import static com.telvivio.aoeququ.activity.ContactScreens.dialogText;
import static com.telvivio.aoeququ.activity.ContactScreens.dialogType;
import static com.telvivio.aoeququ.activity.ContactScreens.find;
import static com.telvivio.aoeququ.activity.ContactScreens.open;
import static com.telvivio.aoeququ.activity.ContactScreens.tapInRow;
import static com.telvivio.aoeququ.activity.ContactScreens.tapRow;
import static com.telvivio.aoeququ.activity.ContactScreens.text;
import static com.telvivio.aoeququ.activity.ContactScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.FindNearbyGroup;
import com.telvivio.aoeququ.activity.FindUserActivity;
import com.telvivio.aoeququ.activity.SelectUserActivity;

import imserver.ImServer;
import imserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The nearby tab, the people filter, the recommended groups, joining from a group row: Ann, in
 * Shanghai, sees the groups and the people near her, nearest first, filters them, and joins an
 * open group and asks to join a closed one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NearbyJobsTest {

    @Test
    public void nearbyPeopleAndGroups() throws Exception {
        // Set before login so the position the app reports for Ann is this one.
        System.setProperty("location.latitude", "31.23");
        System.setProperty("location.longitude", "121.47");
        ImServer server = AppHost.server();
        // Bella and Carl are placed near Ann and Evan at Beijing coordinates, while Dora gets no
        // position. The person seeds give Bella sex 2 and Carl and Evan sex 1 with their birth
        // dates, which the filter uses later. Bella created Riverside, which is opened, and Carl
        // created Hilltop.
        server.seed("user 13800001201 pw1201 Ann").seed("user 13800001202 pw Bella").seed("user 13800001203 pw Carl")
                .seed("user 13800001204 pw Dora").seed("user 13800001205 pw Evan")
                .seed("at 13800001202 31.24 121.48").seed("person 13800001202 2 1996-01-01 3101")
                .seed("at 13800001203 31.26 121.50").seed("person 13800001203 1 1990-05-01 3101")
                .seed("at 13800001205 39.90 116.40").seed("person 13800001205 1 1970-05-01 1101")
                .seed("group Riverside 13800001202").seed("open Riverside").seed("group Hilltop 13800001203");
        Store store = server.store();
        Store.User ann = store.findAccount(0, "13800001201");

        Activity main = AppHost.logIn("13800001201", "pw1201");
        main.findViewById(R.id.tabbutton_nearbygroup).performClick();
        assertTrue(AppHost.until(() -> AppHost.screen(main).contains("Carl"), 8000));
        String shown = AppHost.screen(main);
        System.out.println(shown);
        // her position went up; groups first, then the located people, nearest first
        assertEquals(211230000, ann.latitude);
        // Each header comes before its items. Bella is 0.01 degrees from Ann on both axes (31.24
        // against 31.23, 121.48 against 121.47) and Carl 0.03 on both, so Bella is listed ahead of
        // Carl.
        assertTrue(shown.indexOf("老乡群") < shown.indexOf("Riverside"));
        assertTrue(shown.contains("Hilltop"));
        assertTrue(shown.indexOf("附近老乡") < shown.indexOf("Bella"));
        assertTrue(shown.indexOf("Bella") < shown.indexOf("Carl"));
        assertFalse("no position, not nearby", shown.contains("Dora"));

        // fellow townsmen and schoolmates need her profile filled in first
        NearbyGroupFragment nearby = (NearbyGroupFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_nearbygroup);
        nearby.titleView.performClick();
        ListView filters = find(nearby.filterPopup.getContentView(), ListView.class);
        // Item 1 of the filter popup is chosen with no view; Ann's account has no profile data
        // seeded, so the app asks her to complete it first.
        filters.performItemClick(null, 1, 1);
        AppHost.run(300);
        assertTrue(dialogText().contains("请先完善个人资料"));
        dialogTap(main.getString(R.string.cancel));

        // "+": add a friend opens the search by number, without the phone-contacts row
        nearby.getView().findViewById(R.id.right_layout).performClick();
        // The "+" menu is the most recent popup window the application has shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.addFriend)
                .performClick();
        Activity finder = open(main, FindUserActivity.class);
        // Opening the search from "+" passes find_type 2, and on that path the phone-contacts row
        // is hidden.
        assertEquals(2, finder.getIntent().getIntExtra("find_type", 0));
        assertEquals(android.view.View.GONE, finder.findViewById(R.id.search_phone_contact).getVisibility());

        // only men over 35 (36 and over)
        nearby.getView().findViewById(R.id.top_left_container).performClick();
        // The filter screen is only recorded as started for a result; the test takes the recorded
        // intent and starts it itself.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity select = AppHost.start(pick);
        assertTrue(String.valueOf(select) + " " + pick, select instanceof SelectUserActivity);
        select.findViewById(R.id.tt_activity_select_male).performClick();
        select.findViewById(R.id.tt_activity_select_age).performClick();
        AppHost.run(300);
        dialogPick("35岁以上");
        assertEquals("35岁以上", ((android.widget.TextView) select.findViewById(R.id.tt_activity_select_age_text)).getText().toString());
        select.findViewById(R.id.tt_register_header_next).performClick();
        assertTrue(select.isFinishing());
        // RESULT_OK is handed back with no data intent, so the filtered list that follows does not
        // rest on result extras.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        // Bella, sex 2, drops out; Evan, sex 1 and born 1970, stays although he is in Beijing.
        assertTrue(AppHost.until(() -> !AppHost.screen(main).contains("Bella"), 8000));
        assertTrue(AppHost.screen(main).contains("Evan"));

        // the open group takes her at once; the closed one gets her request with its text
        tapInRow(main, "Riverside", "添加");
        // 50001 is the id the test expects Riverside, the first group seeded, to get. Joining the
        // open group needs no dialog; Ann becomes a member at once.
        assertTrue(AppHost.until(() -> store.groups.get(50001).members.contains(ann.id), 5000));
        assertTrue(AppHost.until(() -> toast().equals(main.getString(R.string.add_group_wait)), 3000));
        tapInRow(main, "Hilltop", "添加");
        dialogType("From Shanghai too");
        dialogTap(main.getString(R.string.confirm));
        AppHost.run(1000);
        // Hilltop is not open, so after the dialog Ann is still not a member. Instead a request
        // goes to Carl, its creator, with groupId 50002 and the typed text.
        assertFalse(store.groups.get(50002).members.contains(ann.id));
        int carl = store.findAccount(0, "13800001203").id;
        assertTrue(store.requests.stream().anyMatch(r -> r.from == ann.id && r.to == carl && r.groupId == 50002
                && r.text.equals("From Shanghai too")));

        // the group title row opens the recommended groups
        tapRow(main, "老乡群");
        Activity groups = open(main, FindNearbyGroup.class);
        assertTrue(groups instanceof FindNearbyGroup);
        assertTrue(AppHost.until(() -> AppHost.screen(groups).contains("Hilltop"), 5000));
        System.out.println(AppHost.screen(groups));
        // text() gives null when no view on the screen shows Riverside.
        assertNull("joined, so no longer offered", text(groups, "Riverside"));
    }
}
