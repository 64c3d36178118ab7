/*
 * Runs RegisterActivity the way a user does, against the in-process server. Step 1 gets a code the
 * server keeps per phone; step 2 fills the avatar, nickname, sex, birthday, city, street and
 * region before submitting, and a successful submit logs in and opens MainActivity. The avatar
 * crosses three screens: the picker reads MediaStoreProvider, its result is handed back by
 * giveBack, the crop screen is started from the intent the register screen recorded, and its
 * result is handed back again, after which the app uploads the image. The tests combine the
 * helpers and check the validation toasts, the stored account fields and the home-key reminder.
 */
package com.telvivio.aoeququ.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import antistatic.spinnerwheel.AbstractWheel;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.LoginActivity;
import com.telvivio.aoeququ.activity.MainActivity;
import com.telvivio.aoeququ.activity.UserSerivice;
import com.telvivio.aoeququ.activity.register.image.CropImageActivity;
import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.config.UrlConfig;
import com.telvivio.aoeququ.imlib.MessageNotifier;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;

import imserver.ImServer;
import imserver.Store;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Register steps 1 and 2 as a user goes through them, with the avatar picked from the
 * host's media store, cropped and uploaded, the registration of a platform's user
 * (third-party login's not-registered path), and the reminder the home key schedules.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** The host's media store: one photo, in the Camera album. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Shared between setUp, which writes the JPEG and sets this field before the provider is
         * registered, the provider's query and openFile, and the third-party test, which reads the
         * file's bytes.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query yields one row in the caller's column order. Only the id (always 7), the
            // album and the display name are filled, and any other requested column stays null. A
            // projection is required, since its length sizes the row.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(MediaStore.Images.Media._ID)) {
                    row[i] = 7L;
                } else if (projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) {
                    row[i] = "Camera";
                } else if (projection[i].equals(MediaStore.Images.Media.DISPLAY_NAME)) {
                    row[i] = photo.getName();
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every uri opens the same file read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set again for each test in setUp.
     */
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.jpg");
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                // Red rises with x, green with y, and blue stays at 90. For example, pixel (320,
                // 240) gets red 320*255/640 = 127 and green 240*255/480 = 127.
                image.setRGB(x, y, (x * 255 / 640) << 16 | (y * 255 / 480) << 8 | 90);
            }
        }
        ImageIO.write(image, "jpg", photo);
        MediaStoreProvider.photo = photo;
        // "media" is the MediaStore authority. Registering after the field is set means the first
        // query already has a file to name.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private static RegisterActivity open(Intent intent) {
        RegisterActivity a = (RegisterActivity) AppHost.start(intent);
        // Waits until the screen's service helper has bound the IM service, which the later steps
        // send through.
        assertTrue(AppHost.until(() -> a.mServiceHelper.getIMService() != null, 5000));
        return a;
    }

    private static RegisterActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String shownText(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Step 1: the phone, the code the server wrote to its log, a password; back on step 2. */
    private void phoneStep(RegisterActivity a, String phone, String password) {
        type(a, R.id.register_et_phone, phone);
        a.findViewById(R.id.tt_register_getauthcode).performClick();
        // The server keeps the code it sent, by purpose and phone, and the test reads it from
        // there.
        assertTrue(AppHost.until(() -> server.smsCode("register", phone) != null, 5000));
        TextView getCode = a.findViewById(R.id.tt_register_getauthcode);
        // Button text ending in 秒 means the resend countdown has started.
        assertTrue("the resend countdown runs", AppHost.until(() -> getCode.getText().toString().endsWith("秒"), 5000));
        type(a, R.id.register_et_authcode, server.smsCode("register", phone));
        type(a, R.id.register_et_password, password);
        // For "13900000010", substring(7) is "0010", giving "INV0010", the code the first test
        // expects on the stored user.
        type(a, R.id.tt_register_et_invitecode, "INV" + phone.substring(7));
        a.findViewById(R.id.tt_register_btn_next).performClick();
        ViewFlipper flipper = a.findViewById(R.id.register_flipper);
        // Child 1 of the flipper is step 2; the flip waits for the server to verify the code.
        assertTrue(AppHost.until(() -> flipper.getDisplayedChild() == 1, 5000));
    }

    /** Turns a wheel with the finger until the item is in the middle, then lets it go. */
    private static void turn(AbstractWheel wheel, int item) {
        // Events carry explicit times. The finger goes down at y 400, then moves up 2 px every 200
        // ms until the wheel reports the item, then lifts 2 s after the last move. run(600) lets
        // the wheel settle before the item is asserted. The -10000 floor caps the drag at 5200
        // moves, after which the assertion fails if the item was never reached.
        float y = 400;
        long time = 0;
        wheel.onTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        while (wheel.getCurrentItem() < item && y > -10000) {
            y -= 2;
            time += 200;
            wheel.onTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(0, time + 2000, MotionEvent.ACTION_UP, 10, y, 0));
        AppHost.run(600);
        assertEquals(item, wheel.getCurrentItem());
    }

    /** The avatar's popup, its first entry (a photo from the device): the picker opens. */
    private static PhotoSelectorActivity openPicker(RegisterActivity a) {
        a.findViewById(R.id.tt_register_info_avator).performClick();
        // The avatar popup is the application's latest popup; its view with id
        // tt_register_sex_male is the entry that opens the picker.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tt_register_sex_male).performClick();
        // The picker's start is only recorded, so the test starts it itself from the recorded
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        return (PhotoSelectorActivity) AppHost.start(pick.intent);
    }

    /** Hands the finished screen's result back to the screen that started it, which was left and resumes. */
    private static void giveBack(RegisterActivity to, Activity from) {
        // The result is delivered between a pause and a resume, in the order Android uses when a
        // screen returns from another one.
        to.onPause();
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        to.onResume();
    }

    private static void pickPhoto(PhotoSelectorActivity picker) {
        GridView grid = picker.findViewById(R.id.gv_photos_ar);
        // Polls until the grid holds exactly one photo, the single row MediaStoreProvider returns.
        assertTrue(AppHost.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 5000));
        grid.performItemClick(null, 0, 0);
        picker.findViewById(R.id.btn_right_lh).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    /** The photo picked, then the crop screen the app opens next. */
    private static Activity pickThenCropScreen(RegisterActivity a) {
        PhotoSelectorActivity picker = openPicker(a);
        pickPhoto(picker);
        giveBack(a, picker);
        // The register screen asks for the crop screen in response to the picker's result.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        return AppHost.start(crop.intent);
    }

    private static void pickAndCrop(RegisterActivity a) {
        Activity cropper = pickThenCropScreen(a);
        // The right button accepts the crop; the cancel test uses the left one to back out.
        cropper.findViewById(R.id.imagefactory_btn_right).performClick();
        giveBack(a, cropper);
    }

    private static void birthday(RegisterActivity a, int year, int month, int day) {
        a.findViewById(R.id.tt_register_info_lv_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based: (1990, 4, 20) is shown as "1990-5-20" and stored as
        // "1990-05-20".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
    }

    private static void region(RegisterActivity a, int item) {
        a.findViewById(R.id.tt_register_info_lv_street).performClick();
        // a.dialog holds the picker dialog shown by the click just before.
        Dialog region = a.dialog;
        turn((AbstractWheel) region.findViewById(R.id.tt_one_select_01), item);
        region.findViewById(R.id.tt_one_select_confirm).performClick();
    }

    /** Submits step 2; true once the app opened the main screen after its first login. */
    private static boolean submitReachesMain(RegisterActivity a) {
        // Cleared first so that an earlier recorded start, such as the picker or the crop screen,
        // cannot pass for the main screen. The result of until is ignored; a timeout leaves next
        // null and the method returns false.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.tt_register_info_btn_register).performClick();
        AppHost.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void registerWithPickedAvatarThenFirstLogin() throws Exception {
        RegisterActivity a = open();
        phoneStep(a, "13900000010", "secret10");
        System.out.println("=== step 2 ===\n" + AppHost.screen(a));

        ImageView avatar = a.findViewById(R.id.tt_register_info_avator);
        Drawable before = avatar.getDrawable();
        pickAndCrop(a);
        assertNotSame("the avatar shows the cropped photo", before, avatar.getDrawable());
        assertTrue("uploaded", AppHost.until(() -> a.avatorUrl != null && !a.avatorUrl.isEmpty(), 10000));
        Store.Upload upload;
        synchronized (server.lock()) {
            // The server stores the upload under the same key the app keeps in avatorUrl.
            upload = server.store().uploads.get(a.avatorUrl);
        }
        assertNotNull("the server holds the upload under the key the app keeps", upload);
        assertTrue(upload.data.length > 0);

        ((EditText) a.findViewById(R.id.tt_register_info_et_nickname)).setText("Dora");
        a.findViewById(R.id.tt_register_info_rb_female).performClick();
        birthday(a, 1990, 4, 20);
        assertEquals("1990-5-20", shownText(a, R.id.tt_register_info_tv_birthday));

        // province, city and district wheels on assets/city.json: 广东 / 深圳
        a.findViewById(R.id.tt_register_info_lv_city).performClick();
        Dialog cities = a.dialog;
        // These wheels run one item ahead of CityCache's lists: province item 5 and city item 2
        // are read back below as province index 4 and city index 1. registerInShanghai shows the
        // same offset, where item 2 matches index 1.
        turn((AbstractWheel) cities.findViewById(R.id.tt_three_select_01), 5);
        turn((AbstractWheel) cities.findViewById(R.id.tt_three_select_02), 2);
        turn((AbstractWheel) cities.findViewById(R.id.tt_three_select_03), 2);
        cities.findViewById(R.id.tt_three_select_confirm).performClick();
        assertEquals("广东深圳", shownText(a, R.id.tt_register_info_et_city_position));
        // the street picker: 深圳's streets of the server's default seed; the city stays
        Store.Item street;
        synchronized (server.lock()) {
            // The street chosen below is entry 1 of the server's region list for that city, the
            // same index as the street wheel's item 1.
            street = server.store().regions.get(CityCache.getCities(CityCache.getProvinces().get(4).label).get(1).label).get(1);
        }
        a.findViewById(R.id.tt_register_info_lv_area).performClick();
        Dialog streets = a.dialog;
        turn((AbstractWheel) streets.findViewById(R.id.tt_two_select_01), 1);
        streets.findViewById(R.id.tt_two_select_confirm).performClick();
        assertEquals(street.name, shownText(a, R.id.tt_register_info_et_street_position));
        assertEquals("广东深圳", shownText(a, R.id.tt_register_info_et_city_position));

        // submitting without a region: the app asks for one
        a.findViewById(R.id.tt_register_info_btn_register).performClick();
        // With city and street set, the missing region is what the submit reports next.
        assertEquals(text(R.string.select_region_area_toast), toast());
        // The region item number matches the stored regionType: item 2 gives "公司" and "2" here,
        // item 1 gives "学校" and "1" in the third-party test, and item 3 gives "小区" and "3" in
        // registerInShanghai.
        region(a, 2);
        assertEquals("公司", shownText(a, R.id.tt_register_info_et_area_position));
        System.out.println("=== step 2 filled ===\n" + AppHost.screen(a));

        assertTrue(submitReachesMain(a));
        assertEquals("注册成功！", toast());
        // follow() moves to the activity the register screen started.
        Activity main = AppHost.follow(a);
        assertTrue(main instanceof MainActivity);
        Store.User user;
        synchronized (server.lock()) {
            user = server.store().findAccount(0, "13900000010");
            assertEquals("Dora", user.nickName);
            assertEquals(2, user.sex);
            assertEquals("1990-05-20", user.birthday);
            // When a street is chosen, the stored city code is the street's code.
            assertEquals(street.code, user.cityCode);
            assertEquals("公司", user.regionName);
            assertEquals("2", user.regionType);
            assertEquals(a.avatorUrl, user.icon);
        }
        // Registration ends in a login, so the server must count the new user as online.
        assertTrue(AppHost.until(() -> server.isOnline(user.id), 5000));
        assertTrue("the invite code typed on step 1 reaches the server", AppHost.until(() -> {
            synchronized (server.lock()) {
                return "INV0010".equals(user.inviteCode);
            }
        }, 5000));
    }

    /** A platform's user that the server doesn't know (login answer 1201), as LoginActivity hands it on. */
    @Test
    public void registerFromThirdPartyProfile() throws Exception {
        Store.Upload picture = new Store.Upload();
        // The platform's picture goes into the upload store first, so the URL passed in the intent
        // resolves to real JPEG bytes on the server.
        picture.data = Files.readAllBytes(MediaStoreProvider.photo.toPath());
        picture.contentType = "image/jpeg";
        picture.fileName = "qq.jpg";
        String key;
        synchronized (server.lock()) {
            key = server.store().addUpload(picture, "jpg");
        }
        // the sign-in on the login screen: its login, as LoginAuthListener sends it, answered 1201
        LoginActivity login = (LoginActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(AppHost.until(() -> login.mServiceHelper.getIMService() != null, 5000));
        // The login goes straight through the service with type 2 and the openid and token, and
        // the server knows no such account.
        login.mServiceHelper.getIMService().login("qq-openid-88", "qq-token-88", 2, "qq-token-88");
        RegisterActivity a = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("login_type", 2).putExtra("login_openid", "qq-openid-88").putExtra("access_token", "qq-token-88")
                .putExtra("avator_url", UrlConfig.prefix + key).putExtra("nick_name", "Qiu").putExtra("sex", 2));
        ViewFlipper flipper = a.findViewById(R.id.register_flipper);
        assertEquals("the phone step is skipped", 1, flipper.getDisplayedChild());
        assertEquals("Qiu", shownText(a, R.id.tt_register_info_et_nickname));
        assertTrue(((RadioButton) a.findViewById(R.id.tt_register_info_rb_female)).isChecked());
        // the platform's picture, fetched and uploaded again as this user's avatar
        assertTrue(AppHost.until(() -> a.avatorUrl != null && !a.avatorUrl.isEmpty(), 10000));
        // The app downloads the platform's picture and uploads it again, so it ends up under a new
        // key.
        assertNotEquals(key, a.avatorUrl);
        // a photo picked over it: back on the screen, still step 2, and the photo is what stays
        Activity cropper = pickThenCropScreen(a);
        // Starting the crop screen leaves the register screen on step 2.
        assertEquals(1, flipper.getDisplayedChild());
        cropper.findViewById(R.id.imagefactory_btn_right).performClick();
        giveBack(a, cropper);
        Drawable picked = ((ImageView) a.findViewById(R.id.tt_register_info_avator)).getDrawable();
        assertTrue(AppHost.until(() -> a.avatorUrl != null && !a.avatorUrl.isEmpty(), 10000));

        birthday(a, 1988, 0, 2);
        // a province without a city: the province's code
        a.findViewById(R.id.tt_register_info_lv_city).performClick();
        Dialog cities = a.dialog;
        // Only the province wheel is turned, so the stored city code is the province's own code.
        turn((AbstractWheel) cities.findViewById(R.id.tt_three_select_01), 1);
        cities.findViewById(R.id.tt_three_select_confirm).performClick();
        region(a, 1);
        assertTrue(submitReachesMain(a));
        assertEquals("注册成功！", toast());
        synchronized (server.lock()) {
            Store.User user = server.store().findAccount(2, "qq-openid-88");
            assertEquals("Qiu", user.nickName);
            assertEquals("11", user.cityCode);
            assertEquals("学校", user.regionName);
            assertEquals("1", user.regionType);
            assertEquals(a.avatorUrl, user.icon);
        }
        // Registering does not replace the avatar drawable already shown.
        assertSame("the photo stays", picked, ((ImageView) a.findViewById(R.id.tt_register_info_avator)).getDrawable());
    }

    /** 上海, the province with no level below it: registered with its code. */
    @Test
    public void registerInShanghai() throws Exception {
        RegisterActivity a = open();
        phoneStep(a, "13900000016", "secret16");
        pickAndCrop(a);
        a.findViewById(R.id.tt_register_info_rb_male).performClick();
        birthday(a, 1992, 2, 3);
        a.findViewById(R.id.tt_register_info_lv_city).performClick();
        Dialog cities = a.dialog;
        // Province item 2 and city item 1 store the province's label as the city code, with city
        // text 上海.
        turn((AbstractWheel) cities.findViewById(R.id.tt_three_select_01), 2);
        turn((AbstractWheel) cities.findViewById(R.id.tt_three_select_02), 1);
        cities.findViewById(R.id.tt_three_select_confirm).performClick();
        region(a, 3);
        assertTrue(AppHost.until(() -> a.avatorUrl != null && !a.avatorUrl.isEmpty(), 10000));
        assertTrue(submitReachesMain(a));
        assertEquals("注册成功！", toast());
        synchronized (server.lock()) {
            Store.User user = server.store().findAccount(0, "13900000016");
            assertEquals(CityCache.getProvinces().get(1).label, user.cityCode);
            assertEquals("上海", user.cityText);
            assertEquals("小区", user.regionName);
            assertEquals("3", user.regionType);
        }
    }

    @Test
    public void cancelledPickOrCropLeavesAvatar() throws Exception {
        RegisterActivity a = open();
        phoneStep(a, "13900000012", "secret12");
        ImageView avatar = a.findViewById(R.id.tt_register_info_avator);
        Drawable before = avatar.getDrawable();

        PhotoSelectorActivity picker = openPicker(a);
        // bv_back_lh leaves the picker without a selection. giveBack still delivers its result,
        // and no crop request follows.
        picker.findViewById(R.id.bv_back_lh).performClick();
        giveBack(a, picker);
        assertNull("no crop after a cancelled pick", shadowOf(a).getNextStartedActivityForResult());

        Activity cropper = pickThenCropScreen(a);
        cropper.findViewById(R.id.imagefactory_btn_left).performClick();
        giveBack(a, cropper);

        // After both cancels the drawable is unchanged and no upload task exists, so the submit is
        // refused for the missing avatar.
        assertSame(before, avatar.getDrawable());
        assertNull("nothing uploaded", a.uploadTask);
        a.findViewById(R.id.tt_register_info_btn_register).performClick();
        assertEquals(text(R.string.error_avator_null), toast());
    }

    @Test
    public void phoneStepChecks() throws Exception {
        // Fay's existing account holds 13900000013, which makes that phone fail on the server
        // below.
        server.seed("user 13900000013 secret13 Fay");
        RegisterActivity a = open();
        TextView getCode = a.findViewById(R.id.tt_register_getauthcode);
        getCode.performClick();
        assertEquals(text(R.string.error_phone_number_null), toast());
        // Seven digits fail the format check before any request is sent.
        type(a, R.id.register_et_phone, "1390000");
        getCode.performClick();
        assertEquals(text(R.string.error_phone_number), toast());

        // a phone that has an account already: the server's answer 5; another phone may be tried
        type(a, R.id.register_et_phone, "13900000013");
        getCode.performClick();
        assertTrue(AppHost.until(() -> text(R.string.register_error_phone).equals(toast()), 5000));
        type(a, R.id.register_et_phone, "13900000014");
        getCode.performClick();
        assertTrue(AppHost.until(() -> server.smsCode("register", "13900000014") != null, 5000));
        assertTrue(AppHost.until(() -> getCode.getText().toString().endsWith("秒"), 5000));

        // a wrong code stays on step 1
        type(a, R.id.register_et_password, "secret14");
        a.findViewById(R.id.tt_register_btn_next).performClick();
        assertEquals(text(R.string.error_authcode_null), toast());
        // The typed code always differs from the real one: if the real code is 111111, the test
        // types 222222.
        String wrong = server.smsCode("register", "13900000014").equals("111111") ? "222222" : "111111";
        type(a, R.id.register_et_authcode, wrong);
        a.findViewById(R.id.tt_register_btn_next).performClick();
        assertTrue(AppHost.until(() -> "验证失败！".equals(toast()), 5000));
        assertEquals(0, ((ViewFlipper) a.findViewById(R.id.register_flipper)).getDisplayedChild());

        // once the 60 s are over the code can be asked for again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        getCode.performClick();
        assertTrue(AppHost.until(() -> getCode.getText().toString().endsWith("秒"), 5000));

        // the agreement link opens the agreement screen
        a.findViewById(R.id.tt_register_user_proto).performClick();
        assertEquals(UserSerivice.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // back asks first; "yes" leaves
        a.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(find(ask.getWindow().getDecorView(), "您还未完成注册，是否离开?"));
        assertFalse(a.isFinishing());
        find(ask.getWindow().getDecorView(), text(R.string.yes)).performClick();
        assertTrue(a.isFinishing());
    }

    /** The visible view under root that shows the text; null if none. */
    private static android.view.View find(android.view.View root, String shown) {
        // Requires an exact whole-text match and searches depth first; this search does not look
        // at visibility.
        if (root instanceof TextView && shown.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void profileChecksAndAgeRule() throws Exception {
        RegisterActivity a = open();
        phoneStep(a, "13900000015", "secret15");
        // while the avatar is still uploading (the server held up), no registration goes out without its URL
        synchronized (AppHost.server().lock()) {
            pickAndCrop(a);
            a.findViewById(R.id.tt_register_info_btn_register).performClick();
            assertEquals(text(R.string.error_avator_null), toast());
        }
        assertTrue(AppHost.until(() -> !TextUtils.isEmpty(a.avatorUrl), 10000));
        a.findViewById(R.id.tt_register_info_btn_register).performClick();
        // The checks come in this order: avatar, then age, then sex, then province.
        assertEquals(text(R.string.error_age_null), toast());

        Calendar now = Calendar.getInstance();
        // A ten-year-old birthday is refused with a toast and the field is cleared, so the next
        // submit reports the age as missing again; twenty years is accepted.
        birthday(a, now.get(Calendar.YEAR) - 10, 0, 1);
        assertEquals(text(R.string.error_age), toast());
        assertEquals("", shownText(a, R.id.tt_register_info_tv_birthday));
        a.findViewById(R.id.tt_register_info_btn_register).performClick();
        assertEquals(text(R.string.error_age_null), toast());

        birthday(a, now.get(Calendar.YEAR) - 20, 0, 1);
        a.findViewById(R.id.tt_register_info_btn_register).performClick();
        assertEquals(text(R.string.error_sex_null), toast());
        a.findViewById(R.id.tt_register_info_rb_male).performClick();
        a.findViewById(R.id.tt_register_info_btn_register).performClick();
        assertEquals(text(R.string.error_province_null), toast());
    }

    @Test
    public void homeKeySchedulesReminderAndResumeCancelsIt() throws Exception {
        RegisterActivity a = open();
        MessageNotifier notifier = MessageNotifier.getInstance();
        // MessageNotifier's private cancelTimer field is read by reflection; non-null means a
        // reminder is scheduled.
        Field timer = MessageNotifier.class.getDeclaredField("cancelTimer");
        timer.setAccessible(true);
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is the broadcast the system sends for
        // the home key.
        a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        AppHost.run(100);
        assertNotNull("reminder scheduled", timer.get(notifier));
        a.onPause();
        a.onResume();
        // Resuming cancels the reminder and clears the field, and the screen stays open.
        assertNull("reminder cancelled on return", timer.get(notifier));
        assertFalse(a.isFinishing());
    }
}
