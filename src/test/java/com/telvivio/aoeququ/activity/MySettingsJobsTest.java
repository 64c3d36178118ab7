/*
 * Exercises the "Me" tab and the screens reached from it by clicking real views under Robolectric,
 * against an in-process server held in a shared static field. Helpers form a small driver: they
 * log in, follow the screen a click starts, find and press dialog views by type and label, wait
 * for toasts, and feed photo picker and crop results back to the activity that asked. Each test
 * checks the screen and also the account the server stored, read through user under the server
 * lock.
 */
package com.telvivio.aoeququ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.register.image.CropImageActivity;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;
import com.telvivio.aoeququ.util.PrefsHelper;

import imserver.ImServer;
import imserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "Me" tab, my profile and its photo wall, my info, my university,
 * log out, the settings, notification switches, sign-in platform bindings, binding a phone, about,
 * feedback and the web page, each driven as a user from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MySettingsJobsTest {

    /**
     * Set before use by me, or directly in bindPhone, and read by user and by the polling lambdas.
     * Because it is static, it holds whichever server the latest setup returned.
     */
    private static ImServer server;

    /** Seeds the user, logs in through the login screen and shows the "Me" tab. */
    private static Activity me(String phone, String password, String name) throws Exception {
        // The return value of seed is kept, so later seeds and store reads in the test go to the
        // same server.
        server = AppHost.server().seed("user " + phone + " " + password + " " + name);
        return meTab(AppHost.logIn(phone, password));
    }

    private static Activity meTab(Activity main) {
        assertTrue("login opened " + main, main instanceof MainActivity);
        main.findViewById(R.id.tabbutton_internal).performClick();
        // Waits up to 5 seconds for the Me fragment's content to become visible. The boolean is
        // not checked here, so a slow load surfaces in the caller's later assertions.
        AppHost.until(() -> main.findViewById(R.id.fg_content) != null
                && main.findViewById(R.id.fg_content).getVisibility() == View.VISIBLE, 5000);
        return main;
    }

    private static Store.User user(String phone) {
        // Takes the server's lock, as every store read or write in these tests does.
        synchronized (server.lock()) {
            return server.store().findAccount(0, phone);
        }
    }

    /** Clicks the view and opens the screen it starts. */
    private static Activity open(Activity from, int viewId) {
        // Draining earlier started activities makes follow return what this click starts, not a
        // screen left queued by previous steps.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // only the screen this click opens counts
        }
        from.findViewById(viewId).performClick();
        Activity next = AppHost.follow(from);
        // A null from follow fails here with a message instead of causing a later
        // NullPointerException.
        assertNotNull("no screen opened", next);
        return next;
    }

    /** Presses the button with this text on the dialog on screen. */
    private static void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Buttons are matched by exact label, which is how a dialog's buttons are told apart, for
        // example yes and no.
        Button button = find(dialog.getWindow().getDecorView(), Button.class, text);
        assertNotNull("no button " + text, button);
        button.performClick();
    }

    /** The first view of the type (with the text, if given) under view. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // The text check casts to TextView, so a text may only be given when the type is a
        // TextView. With a null text, the first view of the type wins. contentEquals compares
        // against the CharSequence directly.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first: a match deep inside an earlier child wins over a shallower one in a
                // later child.
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T onDialog(Class<T> type) {
        // Takes the first view of the type on the latest dialog, for example the nickname dialog's
        // EditText or the option list of a photo-wall cell's menu.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, null);
    }

    /** Waits for a toast with this text. */
    private static boolean toast(String text) {
        // Polls for up to 8 seconds because many toasts follow a server round trip. Only the
        // latest toast is compared, so a latest toast that already has this text satisfies the
        // wait at once.
        return AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    /** Prints the screen as the user reads it. */
    private static void show(String what, Activity activity) {
        // Printed to standard output only, for reading in the test log; it asserts nothing.
        System.out.println("=== " + what + ": " + AppHost.screen(activity));
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A picture in the gallery, as the photo picker hands it back (extras "photos"). */
    private static Intent pickedPhoto(String name) throws Exception {
        // Writes a real JPEG into the app cache so the crop screen has a file it can decode: 320
        // by 320 pixels in one color, at quality 90.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Photo photo = new Photo(name);
        photo.setUri(Uri.fromFile(file));
        ArrayList<Photo> photos = new ArrayList<Photo>();
        photos.add(photo);
        // The list goes under the "photos" extra, where the profile reads the picker's answer.
        return new Intent().putExtra("photos", photos);
    }

    /** Answers the picker the profile opened with a picture, then crops it as the user would. */
    private static void pickAndCrop(Activity profile, String name) throws Exception {
        // Order matters. The grid or menu click before this call must already have started the
        // picker, and the profile starts the crop request only after the picker result arrives.
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // receiveResult is given the same intent the profile started, so Robolectric can match it
        // to the profile's request code.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, pickedPhoto(name));
        Intent cropIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        // The crop screen runs as a real activity, so pressing its confirm button produces the
        // result intent that is then handed back to the profile.
        Activity crop = AppHost.start(cropIntent);
        crop.findViewById(R.id.imagefactory_btn_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(profile).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    /** The Me tab shows me and shares the app; my profile adds and deletes a photo and changes the avatar. */
    @Test
    public void meTabAndProfilePhotoWall() throws Exception {
        Activity main = me("13800001501", "secret1", "Ann");
        String shown = AppHost.screen(main);
        show("me tab", main);
        assertTrue(shown, shown.contains("Ann"));
        // The percentage is the format argument of the notice resource, so the check follows that
        // resource's wording.
        assertTrue("only the nickname is filled in", shown.contains(main.getString(R.string.fill_person_info_notice, "12%")));
        // The id shown on the Me tab is the server's numeric account id as text.
        assertEquals(String.valueOf(user("13800001501").id), text(main, R.id.fg_me_userid));
        // "share" on the Me tab: the app's share text goes to the chosen platform (the stand-in refuses it)
        main.findViewById(R.id.openSharePage).performClick();
        // The share choice is a popup window, not a dialog, so it is reached through the
        // application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tt_share_popup_qq).performClick();
        // Reads the first log entry under that tag, which must carry the refusal together with the
        // app's share text.
        assertEquals("not sent to QQ: 我在用区区：和附近的人聊天交友、抢头条、逛广场，一起来玩吧",
                org.robolectric.shadows.ShadowLog.getLogsForTag("umeng share").get(0).msg);

        // my profile shows my posts and the gifts I got
        server.seed("user 13800001509 pw Zed").seed("post 13800001501 0 Ann的帖子");
        // Store changes go through the lock. The exchange from the second user to Ann must make
        // her profile's gift count read 3.
        synchronized (server.lock()) {
            server.store().coins.addExchange(user("13800001509").id, user("13800001501").id, 1, 3);
        }
        Activity profile = open(main, R.id.fg_user_container);
        assertTrue(profile instanceof PersonInfoActivity);
        assertTrue(AppHost.until(() -> AppHost.screen(profile).contains("Ann的帖子"), 5000));
        assertEquals("3", text(profile, R.id.tt_person_info_gift_cnt));
        GridView grid = (GridView) profile.findViewById(R.id.tt_head_pic_gridview);
        // With an empty photo wall, the grid holds the avatar cell at position 0 and the add cell
        // at position 1.
        assertEquals("avatar and the add cell", 2, grid.getAdapter().getCount());

        // the "+" cell: picker, crop, upload, photo wall saved on the server
        grid.performItemClick(null, 1, 1);
        // Position 1 was the add cell, so the click started the picker that pickAndCrop answers.
        pickAndCrop(profile, "wall.jpg");
        assertTrue(toast("修改照片墙成功"));
        assertFalse(user("13800001501").photo.isEmpty());
        // Now three cells: the avatar, the new photo, then the add cell.
        assertEquals(3, grid.getAdapter().getCount());

        // the avatar cell, "change avatar"
        grid.performItemClick(null, 0, 0);
        // Entry 1 of the avatar cell's menu starts the picker for a new avatar.
        onDialog(ListView.class).performItemClick(null, 1, 1);
        pickAndCrop(profile, "avatar.jpg");
        assertTrue(toast("修改头像成功"));
        assertFalse(user("13800001501").icon.isEmpty());

        // the photo cell, "delete"
        grid.performItemClick(null, 1, 1);
        // Position 1 is now the uploaded photo, and entry 1 of its menu deletes it on the server.
        onDialog(ListView.class).performItemClick(null, 1, 1);
        assertTrue(AppHost.until(() -> user("13800001501").photo.isEmpty(), 8000));
        // Back to two cells once the delete has been applied.
        assertEquals(2, grid.getAdapter().getCount());
        show("my profile", profile);

        // the picker closed without a picture: nothing goes on to the crop
        grid.performItemClick(null, 1, 1);
        // After the delete, position 1 is the add cell again, so the click starts a fresh picker.
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photos", new ArrayList<Photo>()));
        ShadowActivity.IntentForResult next = shadowOf(profile).getNextStartedActivityForResult();
        // An empty photos list must not lead on to a crop: either nothing was started, or
        // something other than the crop screen.
        assertTrue(next == null || !next.intent.getComponent().getClassName().equals(CropImageActivity.class.getName()));
    }

    /** A new nickname (an empty one refused) and birthday; a university found while typing and set. */
    @Test
    public void editMyInfoAndUniversity() throws Exception {
        // Two seeded names share the prefix searched below and one does not, so the result counts
        // narrow from 2 to 1.
        AppHost.server().seed("university 10001 北京大学").seed("university 10002 北京师范大学")
                .seed("university 10003 复旦大学");
        Activity main = me("13800001502", "secret2", "Bea");
        // Seeded after login. Its last field is the home-town code that must stay unchanged once
        // the residence is edited.
        server.seed("person 13800001502 2 1980-01-01 310104");
        synchronized (server.lock()) {
            user("13800001502").nowCityCode = "440305"; // where she lives, apart from her home town
        }
        Activity fill = open(main, R.id.tt_my_fragement_fill_persion_info);
        assertTrue(fill instanceof FillPersonInfoActivity);

        fill.findViewById(R.id.tt_person_info_nickname).performClick();
        EditText input = onDialog(EditText.class);
        // The test reuses the same input on the latest dialog, so a refused empty nickname must
        // leave the dialog open.
        input.setText("");
        press(fill.getString(R.string.confirm));
        assertEquals("修改的昵称为空，请重新修该", ShadowToast.getTextOfLatestToast());
        input.setText("Beatrice");
        press(fill.getString(R.string.confirm));
        assertTrue(toast("修改昵称成功"));
        assertEquals("Beatrice", user("13800001502").nickName);

        fill.findViewById(R.id.tt_person_info_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 5 is stored as the sixth month, as the
        // assertion below shows.
        picker.updateDate(1995, 5, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast("修改生日成功"));
        assertEquals("1995-06-12", user("13800001502").birthday);
        show("my info", fill);
        // residence: the picker opens at her saved place (the detail fetched again after each change)
        FillPersonInfoActivity f = (FillPersonInfoActivity) fill;
        // The short run lets the wheels load. They must open at the nowCityCode set in the store
        // above, not at the home-town code.
        fill.findViewById(R.id.tt_person_info_local_position).performClick();
        AppHost.run(300);
        assertEquals("广东深圳南山", f.provinceNames[f.provinceWheel.getCurrentItem()] + f.cityNames[f.cityWheel.getCurrentItem()]
                + f.districtNames[f.districtWheel.getCurrentItem()]);
        // Confirming saves the three wheel selections as the residence.
        f.cityDialog.findViewById(R.id.tt_three_select_confirm).performClick();
        assertTrue(toast("修改现居地成功"));
        // the residence leaves her home town alone, on the server and on her profile
        assertEquals("310104", user("13800001502").cityCode);
        // The main screen is still alive, so the profile can be opened from it again to check both
        // places shown.
        Activity mine = open(main, R.id.fg_user_container);
        assertTrue(AppHost.until(() -> "广东深圳南山".equals(text(mine, R.id.tt_person_info_local_position_text)), 5000));
        assertEquals("上海上海徐汇", text(mine, R.id.tt_person_info_position_city));

        Activity school = open(fill, R.id.tt_person_info_school);
        assertTrue(school instanceof FillUniversityActivity);
        // The first EditText and the first ListView in the layout are taken as the search box and
        // the results list.
        EditText search = find(school.getWindow().getDecorView(), EditText.class, null);
        ListView results = find(school.getWindow().getDecorView(), ListView.class, null);
        search.setText("北京");
        // Search runs as the text changes. The adapter may not be set until the first results
        // arrive, hence the null check.
        assertTrue(AppHost.until(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2, 8000));
        search.setText("北京师范");
        assertTrue(AppHost.until(() -> results.getAdapter().getCount() == 1, 8000));
        show("my university", school);
        // Choosing row 0, the one remaining match, sets it as the user's university and closes the
        // screen.
        results.performItemClick(null, 0, 0);
        assertTrue(toast("设置大学成功"));
        assertTrue(school.isFinishing());
        assertEquals("北京师范大学", user("13800001502").university);
    }

    /** Settings; "no" keeps me logged in, "yes" logs out to the login screen. */
    @Test
    public void settingsLogOut() throws Exception {
        Activity main = me("13800001503", "secret3", "Cid");
        Activity settings = open(main, R.id.openSettingPage);
        assertTrue(settings instanceof SettingActivity);
        // The id is captured while logged in so the server's online state can be checked after
        // logout.
        int uid = user("13800001503").id;

        settings.findViewById(R.id.tt_setting_logout).performClick();
        show("settings", settings);
        // "no" must leave the screen open; the run gives any wrongly started logout time to show.
        press(settings.getString(R.string.no));
        AppHost.run(500);
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.tt_setting_logout).performClick();
        press(settings.getString(R.string.yes));
        assertTrue(AppHost.until(settings::isFinishing, 10000));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The default true makes a missing key fail, so the flag must have been written as false.
        assertFalse(settings.getSharedPreferences("sp_data", 0).getBoolean("login_state", true));
        assertTrue(main.isFinishing());
        // Logout must also clear the cached login user id to 0 and drop the connection, which the
        // server then reports as offline.
        assertEquals(0, ContactCache.getInstance().getLoginUserId());
        assertTrue(AppHost.until(() -> !server.isOnline(uid), 8000));
    }

    /** Log out from the profile page's "exit". */
    @Test
    public void profileExitLogsOut() throws Exception {
        Activity main = me("13800001504", "secret4", "Dan");
        Activity profile = open(main, R.id.fg_user_container);
        // The profile's exit asks the same yes or no question as settings, and yes leads to the
        // login screen.
        profile.findViewById(R.id.exit).performClick();
        press(profile.getString(R.string.yes));
        assertTrue(AppHost.until(profile::isFinishing, 10000));
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /** The sound and vibration switches are saved on the server and in the settings. */
    @Test
    public void notificationSwitches() throws Exception {
        Activity main = me("13800001505", "secret5", "Eve");
        Activity settings = open(main, R.id.openSettingPage);
        Activity notices = open(settings, R.id.tt_setting_message_notice);
        assertTrue(notices instanceof MessageSettingActivity);
        // Each click flips a switch. Both the server field (0 after turning off, 1 after turning
        // back on) and the local preference must follow.
        notices.findViewById(R.id.tt_message_sound_setting).performClick();
        assertTrue(AppHost.until(() -> user("13800001505").sound == 0
                && !PrefsHelper.getSettingBoolean("ring", notices), 8000));
        notices.findViewById(R.id.tt_message_viber_setting).performClick();
        assertTrue(AppHost.until(() -> user("13800001505").shake == 0
                && !PrefsHelper.getSettingBoolean("vibator", notices), 8000));
        show("notification switches", notices);
        // A second click on the sound switch turns it on again, which proves it toggles rather
        // than only turning off.
        notices.findViewById(R.id.tt_message_sound_setting).performClick();
        assertTrue(AppHost.until(() -> user("13800001505").sound == 1
                && PrefsHelper.getSettingBoolean("ring", notices), 8000));
    }

    /** Bindings listed; WeChat needs its app; QQ sign-in cancelled; Weibo unbound after "yes". */
    @Test
    public void signInPlatformBindings() throws Exception {
        Activity main = me("13800001506", "secret6", "Fay");
        // Seeds an existing binding, so the weibo button must read as unbind once the bindings
        // load.
        server.seed("bind 13800001506 3 weibo-fay");
        Activity settings = open(main, R.id.openSettingPage);
        Activity third = open(settings, R.id.tt_setting_third_login);
        assertTrue(third instanceof ThirdLoginActivity);
        String unbind = third.getString(R.string.unbid_third_login);
        String bind = third.getString(R.string.bid_third_login);
        assertTrue(AppHost.until(() -> text(third, R.id.tt_third_login_weibo_btn).equals(unbind), 8000));
        // The phone number is masked: the first three and last four digits are kept and the middle
        // four become stars.
        assertEquals("138****1506", text(third, R.id.tt_third_login_phone_number));
        String shown = AppHost.screen(third);
        assertTrue(shown, shown.contains("您正在使用手机号登录"));
        assertEquals(bind, text(third, R.id.tt_third_login_qq_btn));

        // The weixin and phone buttons answer at once with a toast. The qq button's cancellation
        // arrives later, so it is waited for.
        third.findViewById(R.id.tt_third_login_weixin_btn).performClick();
        assertEquals("需要安装微信", ShadowToast.getTextOfLatestToast());
        third.findViewById(R.id.tt_third_login_qq_btn).performClick();
        assertTrue(toast("授权取消"));
        third.findViewById(R.id.tt_third_login_phone_btn).performClick();
        assertEquals("暂时不支持解绑手机号", ShadowToast.getTextOfLatestToast());

        third.findViewById(R.id.tt_third_login_weibo_btn).performClick();
        // Cancel keeps the binding, and only the confirmed second attempt unbinds it.
        press(third.getString(R.string.cancel));
        third.findViewById(R.id.tt_third_login_weibo_btn).performClick();
        press(third.getString(R.string.confirm));
        assertTrue(toast("解绑成功"));
        assertEquals(bind, text(third, R.id.tt_third_login_weibo_btn));
        assertTrue(user("13800001506").binds.isEmpty());
        show("bindings", third);
    }

    /** A QQ user binds a phone: code first, the code the SMS brought, a password. */
    @Test
    public void bindPhone() throws Exception {
        // No me here: the account is added straight to the store without a phone, and the login is
        // driven by the service, as a platform sign-in would be.
        server = AppHost.server();
        synchronized (server.lock()) {
            server.store().addUser(2, "qq-kim-1515", "", "Kim");
        }
        // what the login screen does once the QQ sign-in has given the open id and token
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The IM service binds asynchronously, so the login call waits until the helper holds it.
        AppHost.until(() -> ((LoginActivity) login).mServiceHelper.getIMService() != null, 5000);
        ((LoginActivity) login).mServiceHelper.getIMService().login("qq-kim-1515", "qq-token", 2, "qq-token");
        // Waits until the login has started the next screen, so follow has something to return.
        AppHost.until(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        Activity main = meTab(AppHost.follow(login));
        Activity third = open(open(main, R.id.openSettingPage), R.id.tt_setting_third_login);
        assertTrue(AppHost.until(() -> AppHost.screen(third).contains("您正在使用QQ登录"), 8000));

        Activity bind = open(third, R.id.tt_third_login_phone_btn);
        assertTrue(bind instanceof BindPhoneActivity);
        ((EditText) bind.findViewById(R.id.tt_bind_phone_et_phone)).setText("13900001515");
        ((EditText) bind.findViewById(R.id.tt_bind_phone_et_authcode)).setText("123456");
        ((EditText) bind.findViewById(R.id.tt_bind_phone_et_password)).setText("secret15");
        bind.findViewById(R.id.tt_bind_phone_btn_next).performClick();
        // Next is refused until a code has been requested, even with every field filled.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        bind.findViewById(R.id.tt_bind_phone_getauthcode).performClick();
        // The server records the code it "sent" for this phone and purpose, so the test can read
        // it back.
        assertTrue(AppHost.until(() -> server.smsCode("bind", "13900001515") != null, 8000));
        String code = server.smsCode("bind", "13900001515");
        ((EditText) bind.findViewById(R.id.tt_bind_phone_et_authcode)).setText(code.equals("111111") ? "222222" : "111111");
        // The entered code always differs from the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        bind.findViewById(R.id.tt_bind_phone_btn_next).performClick();
        assertTrue(toast("验证码错误"));
        ((EditText) bind.findViewById(R.id.tt_bind_phone_et_authcode)).setText(code);
        bind.findViewById(R.id.tt_bind_phone_btn_next).performClick();
        assertTrue(toast("绑定成功"));
        assertTrue(bind.isFinishing());
        // The settings screen refreshes to show the newly bound phone, masked.
        assertTrue(AppHost.until(() -> text(third, R.id.tt_third_login_phone_number).equals("139****1515"), 8000));
        show("phone bound", third);

        // the bound phone and its password now sign in to the same account
        assertTrue(AppHost.logIn("13900001515", "secret15") instanceof MainActivity);
        // Signing in with the bound phone lands in the account created for the platform user, so
        // the cached name is unchanged.
        assertEquals("Kim", ContactCache.getInstance().getLoginUser().getName());
    }

    /** Version from the manifest; quick taps show the test switch; the log goes up. */
    @Test
    public void about() throws Exception {
        Activity main = me("13800001507", "secret7", "Gus");
        Activity about = open(open(main, R.id.openSettingPage), R.id.tt_setting_about);
        assertTrue(about instanceof AboutActivity);
        // The version label joins the version_code resource and ".1" after the label prefix.
        assertEquals("版本：" + about.getString(R.string.version_code) + ".1", text(about, R.id.tt_about_version_code));
        assertTrue("the version is shown", about.findViewById(R.id.tt_about_version_code).isShown());
        View button = about.findViewById(R.id.change_ip_button);
        assertEquals(View.GONE, button.getVisibility());
        // Six quick taps on the hidden area reveal the switch that was GONE before.
        for (int i = 0; i < 6; i++) {
            about.findViewById(R.id.click_change_ip).performClick();
        }
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        show("about", about);
        // Pressing the revealed switch stores test mode in the preferences.
        assertTrue(PrefsHelper.isTest(about));

        about.findViewById(R.id.tt_about_icon).performClick();
        // Two taps on the icon start a log upload: the first toast appears at once, and the
        // success toast follows once the server answers.
        about.findViewById(R.id.tt_about_icon).performClick();
        assertEquals("上传log文件中", ShadowToast.getTextOfLatestToast());
        assertTrue(toast("log文件上传成功"));
    }

    /** Empty feedback refused; a text is sent. */
    @Test
    public void feedback() throws Exception {
        Activity main = me("13800001508", "secret8", "Hal");
        Activity feedback = open(open(main, R.id.openSettingPage), R.id.tt_setting_feedback);
        assertTrue(feedback instanceof FeedbackActivity);
        feedback.findViewById(R.id.tt_feedback_submit).performClick();
        // An empty text is refused at once with a toast, before anything is sent.
        assertEquals("您还没输入反馈", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.tt_feedback_text)).setText("页面很好用");
        show("feedback", feedback);
        feedback.findViewById(R.id.tt_feedback_submit).performClick();
        String success = feedback.getString(R.string.feed_back_success);
        // Success is reported in a dialog, not a toast, so the wait looks for the resource text
        // among the latest dialog's views.
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, success) != null, 5000));
    }

    /** "coin rules" on my coins opens the web page with its title and address. */
    @Test
    public void coinRulesWebPage() throws Exception {
        Activity main = me("13800001509", "secret9", "Ivy");
        Activity coins = open(main, R.id.openMyCoinPage);
        // The rules entry has no id reached here, so it is found by its label and clicked.
        find(coins.getWindow().getDecorView(), TextView.class, "金币规则").performClick();
        Activity web = AppHost.follow(coins);
        assertTrue(web instanceof WebViewActivity);
        assertTrue(AppHost.screen(web).contains("金币规则"));
        show("coin rules", web);
        WebView page = (WebView) web.findViewById(R.id.tt_activity_webview);
        // The shadow WebView records the last URL it was asked to load, and that URL must be the
        // rules page's fixed address.
        assertEquals("http://www.appsite.example/rule_gold.html", shadowOf(page).getLastLoadedUrl());
    }
}
