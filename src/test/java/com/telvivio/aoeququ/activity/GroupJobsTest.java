/*
 * Runs one long scenario through the group screens against the in-process ImServer: it seeds four
 * accounts, their positions and three groups, logs the first account in, and checks the server's
 * Store after each tap. The helpers find a group in the store by name, tap a row of a group page's
 * popup menu, and write a small PNG wherever the app expects a camera or crop result. The steps
 * depend on their order. The user leaves Harbor before creating BundClub, and BundClub must exist
 * before the join request is seeded. The nearby-group list `found` is then reused to open
 * Lakeside, Summit and the unknown-group page.
 */
package com.telvivio.aoeququ.activity;

import static com.telvivio.aoeququ.activity.ContactScreens.dialogPick;
import static com.telvivio.aoeququ.activity.ContactScreens.dialogTap;
import static com.telvivio.aoeququ.activity.ContactScreens.dialogText;
import static com.telvivio.aoeququ.activity.ContactScreens.dialogType;
import static com.telvivio.aoeququ.activity.ContactScreens.open;
import static com.telvivio.aoeququ.activity.ContactScreens.tapRow;
import static com.telvivio.aoeququ.activity.ContactScreens.text;
import static com.telvivio.aoeququ.activity.ContactScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;

import imserver.ImServer;
import imserver.Store;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My groups, a group's page (members, chat, report, leave, join), its members, making
 * a group: Gina from Shanghai works through her groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GroupJobsTest {

    /**
     * Scans every group and returns the first whose name matches, or null, so a polling lambda can
     * wait for a group to appear; with duplicate names it returns whichever the map yields first.
     */
    private static Store.Group group(Store store, String name) {
        for (Store.Group g : store.groups.values()) {
            if (g.name.equals(name)) {
                return g;
            }
        }
        return null;
    }

    /** Opens the page's menu (the title's right button) and taps a row of it. */
    private static void menu(Activity groupPage, int row) {
        // Assumes the page is a FragmentActivity holding a fragment at R.id.groupFragment; the
        // menu button is looked up in that fragment's view, not the activity's.
        Fragment page = ((FragmentActivity) groupPage).getSupportFragmentManager().findFragmentById(R.id.groupFragment);
        page.getView().findViewById(R.id.right_layout).performClick();
        // Takes the application's latest popup window, so the row id must belong to the popup
        // opened by the click just above.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row)
                .performClick();
        AppHost.run(300);
    }

    /**
     * Creates the parent directory first, because the output Uri the app hands out may point into
     * a directory that does not exist yet and ImageIO.write would then fail.
     */
    private static void image(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A 120x120 RGB image with one red pixel at (10,10) gives a real, non-empty PNG that the
        // app can read back.
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        img.setRGB(10, 10, 0xff0000);
        ImageIO.write(img, "png", file);
    }

    @Test
    public void groups() throws Exception {
        // Set before anything starts. 31.23/121.47 lies close to the seeded positions of the
        // second and third accounts (31.24/121.48 and 31.25/121.49) and far from the fourth
        // (39.9/116.4).
        System.setProperty("location.latitude", "31.23");
        System.setProperty("location.longitude", "121.47");
        ImServer server = AppHost.server();
        // Later steps rely on this data: Harbor shows the second account as creator and has two
        // members, Lakeside is marked open, and Summit carries a place line.
        server.seed("user 13800001401 pw1401 Gina").seed("user 13800001402 pw Hank").seed("user 13800001403 pw Ivy")
                .seed("user 13800001404 pw Jay").seed("person 13800001401 2 1992-03-01 310104 Fudan").seed("person 13800001403 1 1991-06-01 310104")
                .seed("at 13800001402 31.24 121.48").seed("at 13800001403 31.25 121.49").seed("at 13800001404 39.9 116.4")
                .seed("group Harbor 13800001402 13800001401").seed("group Lakeside 13800001403").seed("open Lakeside")
                .seed("group Summit 13800001404").seed("place Summit 11");
        Store store = server.store();
        // This account's id is what the membership checks in the store look for.
        Store.User gina = store.findAccount(0, "13800001401");

        Activity main = AppHost.logIn("13800001401", "pw1401");
        AppHost.run(2000);

        // my groups
        main.findViewById(R.id.tt_my_fragment_my_group).performClick();
        Activity mine = open(main, MyGroupActivity.class);
        assertTrue(AppHost.until(() -> AppHost.screen(mine).contains("Harbor"), 5000));
        System.out.println(AppHost.screen(mine));

        // Harbor's page
        tapRow(mine, "Harbor");
        // Returns the last GroupInfoActivity that `mine` started, or null if tapping the row
        // started none, hence the assertNotNull.
        Activity harbor = open(mine, GroupInfoActivity.class);
        assertNotNull(harbor);
        // "(2人)" is Harbor's member count for its two seeded members.
        assertTrue(AppHost.until(() -> AppHost.screen(harbor).contains("(2人)"), 5000));
        System.out.println(AppHost.screen(harbor));
        // the creator row names Hank
        assertEquals("Hank", ((android.widget.TextView) harbor.findViewById(R.id.tt_group_create_portrait)).getText().toString());
        // its members
        harbor.findViewById(R.id.tt_group_info_groupmember).performClick();
        Activity members = open(harbor, GroupMemberAcivity.class);
        assertTrue(AppHost.until(() -> AppHost.screen(members).contains("Hank"), 5000));
        System.out.println(AppHost.screen(members));
        tapRow(members, "Hank");
        assertNotNull(open(members, UserInfoActivity.class));
        // chat
        text(harbor, harbor.getString(R.string.group_talk)).performClick();
        assertNotNull(open(harbor, MessageActivity.class));
        // report: the report screen for a group (session type 2)
        menu(harbor, R.id.tt_report);
        // getNextStartedActivity pops the report intent. A missing extra would read as the default
        // 0 and fail against 2.
        Intent report = shadowOf(harbor).getNextStartedActivity();
        assertEquals(ReportGroundActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("session_type", 0));
        // leave, after a confirmation
        menu(harbor, R.id.tt_pop_first);
        assertTrue(dialogText().contains(harbor.getString(R.string.want_leave_group)));
        dialogTap(harbor.getString(R.string.yes));
        // Both outcomes are polled because the leave goes through the server; the member list in
        // the store changes before or around the toast.
        assertTrue(AppHost.until(() -> !group(store, "Harbor").members.contains(gina.id), 5000));
        assertTrue(AppHost.until(() -> toast().equals(harbor.getString(R.string.leave_group_ok)), 5000));

        // a new group, with the checks on the way
        mine.findViewById(R.id.tt_register_header_next).performClick();
        // The done button is pressed three times so each check fires in turn: no name, then no
        // avatar, then no position.
        CreateGroupActivity create = (CreateGroupActivity) open(mine, CreateGroupActivity.class);
        View done = create.findViewById(R.id.tt_register_header_next);
        done.performClick();
        assertEquals(create.getString(R.string.add_group_name), toast());
        create.groupNameEdit.setText("BundClub");
        done.performClick();
        assertEquals(create.getString(R.string.upload_avator), toast());
        // avatar: taken with the camera, then cropped
        create.findViewById(R.id.tt_create_group_avator).performClick();
        dialogPick(create.getString(R.string.takephone));
        // The camera is started for result with an EXTRA_OUTPUT Uri. A real image is written at
        // that path before RESULT_OK is delivered, and the app then starts a crop whose output
        // file is written as well and returned in the result intent.
        Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
        image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        image(new File(cropped.getPath()));
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        // uploadResult becomes non-null once the cropped avatar has gone through the upload, which
        // is given up to 8000 ms.
        assertTrue(AppHost.until(() -> create.uploadResult != null, 8000));
        done.performClick();
        assertEquals(create.getString(R.string.create_group_position_notice), toast());
        System.out.println(AppHost.screen(create));
        tapRow(create, "上海");
        done.performClick();
        assertTrue(AppHost.until(() -> group(store, "BundClub") != null, 5000));
        Store.Group made = group(store, "BundClub");
        assertEquals(gina.id, made.ownerId);
        // "31" is the remark stored with the group after the 上海 row was picked.
        assertEquals("31", made.remark);
        assertEquals(create.uploadResult, made.avatar);
        // The toast is the create-ok string followed directly by the new group's id.
        assertTrue(AppHost.until(() -> toast().equals(create.getString(R.string.create_group_ok) + made.id), 5000));
        assertTrue(create.isFinishing());

        // a request for a group: Hank asks to join hers; she agrees on the new-friends page
        Store.User hank = store.findAccount(0, "13800001402");
        // The request is seeded from the second account after BundClub exists. Tapping 同意 in its
        // row must add him to the group in the store and change the row to 已添加.
        server.seed("join 13800001402 BundClub Hank here");
        main.findViewById(R.id.openMyNewFriendPage).performClick();
        Activity news = open(main, NewFriendActivity.class);
        assertTrue(AppHost.until(() -> AppHost.screen(news).contains("Hank请求加入老乡群BundClub"), 5000));
        ContactScreens.tapInRow(news, "Hank请求加入老乡群BundClub", "同意");
        assertTrue(AppHost.until(() -> made.members.contains(hank.id), 5000));
        assertTrue(AppHost.until(() -> AppHost.screen(news).contains("已添加"), 5000));

        // join: an open group takes her at once; one placed in Beijing refuses her
        main.findViewById(R.id.tabbutton_nearbygroup).performClick();
        assertTrue(AppHost.until(() -> AppHost.screen(main).contains("老乡群"), 8000));
        tapRow(main, "老乡群");
        // The 老乡群 row on the nearby-group tab opens FindNearbyGroup; Summit has to be listed
        // before any row is tapped.
        Activity found = open(main, FindNearbyGroup.class);
        assertTrue(AppHost.until(() -> AppHost.screen(found).contains("Summit"), 5000));
        // Lakeside was seeded open, so its add button joins at once, without a dialog.
        tapRow(found, "Lakeside");
        Activity lakeside = open(found, GroupInfoActivity.class);
        assertTrue(AppHost.until(() -> text(lakeside, lakeside.getString(R.string.addgroup)) != null, 5000));
        text(lakeside, lakeside.getString(R.string.addgroup)).performClick();
        assertTrue(AppHost.until(() -> group(store, "Lakeside").members.contains(gina.id), 5000));
        // joined at once: the page turns to the group chat button
        assertTrue(AppHost.until(() -> text(lakeside, lakeside.getString(R.string.group_talk)) != null, 5000));
        // `found` is tapped again; the list page is still there under the pages opened from it.
        tapRow(found, "Summit");
        Activity summit = open(found, GroupInfoActivity.class);
        assertTrue(AppHost.until(() -> text(summit, summit.getString(R.string.addgroup)) != null, 5000));
        text(summit, summit.getString(R.string.addgroup)).performClick();
        // Unlike Lakeside, Summit asks for a message in a dialog. After confirm the server refuses
        // with group_position_error and the store's member list stays unchanged.
        dialogType("Gina from Xuhui");
        dialogTap(summit.getString(R.string.confirm));
        assertTrue(AppHost.until(() -> toast().equals(summit.getString(R.string.group_position_error)), 5000));
        assertFalse(group(store, "Summit").members.contains(gina.id));
        // the page of a group the server doesn't know says so and closes
        com.telvivio.aoeququ.imlib.dialog.ToastUtil.openGroupDetail(found, 59999);
        // openGroupDetail is called with `found` as context, so open(found, ...) picks up the page
        // it starts.
        Activity gone = open(found, GroupInfoActivity.class);
        assertTrue(AppHost.until(() -> dialogText().contains(gone.getString(R.string.not_find_that_group)), 5000));
        dialogTap(gone.getString(R.string.sure));
        assertTrue(gone.isFinishing());

        // filter 同乡校友: with her school filled in, the people of her home town
        com.telvivio.aoeququ.BaseFragment nearby = (com.telvivio.aoeququ.BaseFragment) ((FragmentActivity) main)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_nearbygroup);
        // The title tap opens a popup whose list item at position 1 applies the filter. Afterwards
        // the second account, which has no person line, drops out, while the third stays; it
        // shares the user's seeded 310104 value.
        nearby.titleView.performClick();
        ContactScreens.find(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), android.widget.ListView.class).performItemClick(null, 1, 1);
        assertTrue(AppHost.until(() -> !AppHost.screen(main).contains("Hank"), 5000));
        System.out.println(AppHost.screen(main));
        assertTrue(AppHost.screen(main).contains("Ivy"));
    }
}
