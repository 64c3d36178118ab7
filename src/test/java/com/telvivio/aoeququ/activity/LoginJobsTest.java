/*
 * Runs five independent Robolectric tests. Each starts its screen through AppHost against the
 * ImServer taken in setUp, then asserts on toasts, started intents, dialogs and saved preferences.
 * The shared helpers read the latest toast, look up string resources, type into EditTexts and join
 * a dialog's TextView texts with newlines. Screens that talk to the server are only driven once
 * their IM service is bound: openLogin waits for it, and forgottenPasswordReset does the same wait
 * inline.
 */
package com.telvivio.aoeququ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivio.aoeququ.AppHost;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.register.RegisterActivity;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import imserver.ImServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs behind the certificate check (StartCheckTest has the check itself): the guide,
 * log in, third-party login, the agreement and the forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Set again before each test; each test seeds only the accounts it needs.
     */
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
    }

    private static LoginActivity openLogin() {
        LoginActivity login = (LoginActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Every later step that reaches the server assumes this binding exists; the test fails
        // here if it never appears.
        assertTrue(AppHost.until(() -> login.mServiceHelper.getIMService() != null, 5000));
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * ShadowToast keeps the latest toast across steps, so a stale toast can satisfy an assertion;
     * that is why the third-party test resets it between two checks that expect the same text.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Written as expected.equals(...) so that a null toast gives false instead of throwing.
     */
    private static boolean toastIs(String expected) {
        return expected.equals(toast());
    }

    /**
     * Walks depth-first and appends each TextView's text, which includes EditTexts and Buttons as
     * subclasses, followed by a newline, with children in layout order.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String shown(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    @Test
    public void guidePagesDotsAndButtonToLogin() {
        Activity guide = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.tt_activity_guide_content);
        LinearLayout dots = guide.findViewById(R.id.tt_activity_guide_index);
        // There are three pages and three dots. Dot 0 starts pressed; after moving to index 2, dot
        // 0 is normal and dot 2 pressed.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.tt_guide_index_press, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        pager.setCurrentItem(2);
        AppHost.run(100);
        assertEquals(R.drawable.tt_guide_index_nor, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tt_guide_index_press, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        // The pager can hold several page views at once, so the loop asserts that exactly one of
        // them shows the button.
        View button = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.tt_item_guide_button);
            if (b.getVisibility() == View.VISIBLE) {
                assertNull("only the last page has the button", button);
                button = b;
            }
        }
        assertNotNull(button);
        button.performClick();
        assertTrue(guide.isFinishing());
        assertFalse(PrefsHelper.getDataBoolean("show_guide", guide));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksErrorsAndSuccess() throws Exception {
        server.seed("user 13700000001 secret1 Ann");
        LoginActivity login = openLogin();
        // The first two checks are local, so their toasts are read immediately: empty fields, then
        // a 3-character password. The wrong password and the unknown user need the server's
        // answer, so those are polled.
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("请填写用户名、密码！", toast());

        type(login, R.id.login_et_username, "13700000001");
        type(login, R.id.login_et_password, "123");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("您输入的密码长度不够", toast());

        type(login, R.id.login_et_password, "wrongpass");
        login.findViewById(R.id.login_btn_login).performClick();
        assertTrue(AppHost.until(() -> toastIs(text(R.string.login_error_general_failed)), 5000));

        type(login, R.id.login_et_username, "13700000009");
        type(login, R.id.login_et_password, "secret9");
        login.findViewById(R.id.login_btn_login).performClick();
        assertTrue(AppHost.until(() -> toastIs(text(R.string.error_incorrect_user)), 5000));

        // no network: the app says so and sends nothing
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network to put back afterwards. With no active network the app shows
        // the no_net dialog, and the final login needs the network restored.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.login_btn_login).performClick();
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains(text(R.string.no_net)));
        shadowOf(cm).setActiveNetworkInfo(network);

        // the clear button, the forgotten-password link and the register button
        login.findViewById(R.id.tt_login_username_clear).performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.login_et_username)).getText().toString());
        // Started intents are checked right after the click, with no waiting.
        login.findViewById(R.id.tt_login_forgotten).performClick();
        assertEquals(ForgetPassWordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        type(login, R.id.login_et_username, "13700000002");
        login.findViewById(R.id.login_btn_register).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The register screen receives the typed username as user_id.
        assertEquals("13700000002", register.getStringExtra("user_id"));

        type(login, R.id.login_et_username, "13700000001");
        type(login, R.id.login_et_password, "secret1");
        login.findViewById(R.id.login_btn_login).performClick();
        // Waits with peek so the intent stays queued for the getNextStartedActivity check on the
        // next line.
        assertTrue(AppHost.until(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The phone number is saved in the LoginActivity.PHONE_KEY preferences under the key
        // "phone".
        assertEquals("13700000001", login.getSharedPreferences(LoginActivity.PHONE_KEY, Context.MODE_MULTI_PROCESS).getString("phone", ""));
    }

    @Test
    public void thirdPartyLoginCancelledAndNotRegisteredGoesToRegister() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tt_third_login_weixin).performClick();
        assertEquals("需要安装微信", toast());
        login.findViewById(R.id.tt_third_login_weibo).performClick();
        assertTrue(AppHost.until(() -> toastIs("授权取消"), 3000));
        // Both platform checks expect the same text; without the reset, the second wait would
        // already pass on the first toast.
        ShadowToast.reset();
        login.findViewById(R.id.tt_third_login_qq).performClick();
        assertTrue(AppHost.until(() -> toastIs("授权取消"), 3000));
        assertFalse(login.registerPending);

        // an answer with no token: the app says so and leaves no progress dialog up
        new LoginAuthListener(login, SHARE_MEDIA.QQ).onComplete(new Bundle(), SHARE_MEDIA.QQ);
        AppHost.run(100);
        assertEquals("授权错误", toast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // a platform that does answer: its open id is not registered here (1201), so once its
        // profile is read the app goes on to register with it
        LoginAuthListener auth = new LoginAuthListener(login, SHARE_MEDIA.QQ);
        Bundle values = new Bundle();
        values.putString("uid", "qq-openid-77");
        values.putString("access_token", "qq-token-77");
        auth.onComplete(values, SHARE_MEDIA.QQ);
        // onComplete sets loginType to 2 for this platform synchronously, before any server
        // answer.
        assertEquals(2, login.loginType);
        assertTrue(AppHost.until(() -> login.registerPending, 5000));
        // The profile fetch fails in this environment with the 401 toast, so the profile is fed in
        // by hand through LoginUserInfoListener.
        assertTrue(AppHost.until(() -> toastIs("获取第三方登录信息失败，错误码：401"), 3000));
        Map<String, Object> profile = new HashMap<String, Object>();
        profile.put("screen_name", "Qiu");
        profile.put("gender", "女");
        profile.put("profile_image_url", "");
        // Gender "女" arrives in the register intent as sex 2; an empty image url is passed as is.
        new LoginUserInfoListener(auth).onComplete(200, profile);
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(2, register.getIntExtra("login_type", 0));
        assertEquals("qq-openid-77", register.getStringExtra("login_openid"));
        assertEquals("qq-token-77", register.getStringExtra("access_token"));
        assertEquals(2, register.getIntExtra("sex", 0));
        assertEquals("Qiu", register.getStringExtra("nick_name"));
        // RegisterActivityTest.registerFromThirdPartyProfile goes on from here
    }

    @Test
    public void agreementScreen() {
        Activity about = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserSerivice.class));
        assertTrue(AppHost.screen(about).contains(text(R.string.user_proto)));
        assertTrue("the agreement's text", AppHost.screen(about).contains(text(R.string.user_proto_text)));
        // The back image in the header closes the agreement screen.
        about.findViewById(R.id.tt_register_header_back_image).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void forgottenPasswordReset() throws Exception {
        server.seed("user 13700000003 oldpass3 Cat");
        ForgetPassWordActivity a = (ForgetPassWordActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ForgetPassWordActivity.class));
        assertTrue(AppHost.until(() -> a.mServiceHelper.getIMService() != null, 5000));
        a.findViewById(R.id.tt_register_getauthcode).performClick();
        // These three checks run before any server call: no phone, no code requested yet, then a
        // password outside the allowed length.
        assertEquals("请输入手机号", toast());
        type(a, R.id.register_et_phone, "13700000003");
        type(a, R.id.register_et_authcode, "123456");
        type(a, R.id.register_et_password, "newpass3");
        a.findViewById(R.id.tt_register_btn_next).performClick();
        assertEquals("请先获取验证码", toast());
        type(a, R.id.register_et_password, "short");
        a.findViewById(R.id.tt_register_btn_next).performClick();
        assertEquals("密码长度必须大于6小于18", toast());

        // an unknown phone: the server's message
        type(a, R.id.register_et_phone, "13700000099");
        a.findViewById(R.id.tt_register_getauthcode).performClick();
        assertTrue(AppHost.until(() -> toastIs("用户不存在"), 5000));

        type(a, R.id.register_et_phone, "13700000003");
        a.findViewById(R.id.tt_register_getauthcode).performClick();
        assertTrue(AppHost.until(() -> server.smsCode("reset", "13700000003") != null, 5000));
        TextView getCode = a.findViewById(R.id.tt_register_getauthcode);
        // Waits until the button's text contains a digit, once the code request has gone through.
        assertTrue(AppHost.until(() -> getCode.getText().toString().matches(".*\\d+.*"), 5000));
        String code = server.smsCode("reset", "13700000003");
        // Picks a code sure to be wrong: "111111", unless the real code is "111111", in which case
        // "222222".
        type(a, R.id.register_et_authcode, code.equals("111111") ? "222222" : "111111");
        type(a, R.id.register_et_password, "newpass3");
        a.findViewById(R.id.tt_register_btn_next).performClick();
        assertTrue(AppHost.until(() -> toastIs("验证码错误"), 5000));
        type(a, R.id.register_et_authcode, code);
        a.findViewById(R.id.tt_register_btn_next).performClick();
        assertTrue(AppHost.until(() -> toastIs("修改成功"), 5000));
        // The reset succeeds but the screen stays open; logging in with the new password must then
        // reach MainActivity.
        assertFalse(a.isFinishing());

        Activity main = AppHost.logIn("13700000003", "newpass3");
        assertTrue(main instanceof MainActivity);
    }
}
