/*
 * Launch screen that sets up push delivery, checks the app's signing certificate, and then either
 * jumps to the main screen or stays up as a splash. If the signature matches neither stored value,
 * onCreate reports a hash of it and ends the app before any routing. If another activity is on top
 * and the user is logged in, or it is not the first entry and the user is logged in, MainActivity
 * opens at once. Otherwise the screen stays and may add a launcher shortcut. onIMServiceConnected
 * later posts StartDelayRunnable after splashDelay, and startNextActivity picks the main, guide or
 * login screen and finishes this one.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.imlib.IMApplication;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.ref.WeakReference;

/**
 * 首先进入的activity
 */
public class StartActivity extends BaseActivity {
    /**
     * Delay in milliseconds between the service connecting and StartDelayRunnable running: 1 *
     * 1000 = 1000 ms.
     */
    private final int splashDelay = 1 * 1000; // 1 seconds
    /**
     * Read from IMApplication.IS_SECOND_IN or the is_first_in preference; when true and the user
     * is logged in, the splash is skipped.
     */
    boolean isFirstIn = false;

    // Opens the next screen depending on login and guide state, then closes this one
    static void startNextActivity(StartActivity activity) {
        // Checks run in order: base-class login state, then the stored login flag, then the
        // show_guide preference; the first true one wins, and LoginActivity is the fallback.
        if (activity.isLogin()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else if (PrefsHelper.isLoggedIn(activity)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else if (PrefsHelper.getDataBoolean("show_guide", activity)) {
            activity.startActivity(new Intent(activity, GuideActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        // The start flag is set to false on every path, including the login fallback, before this
        // activity finishes.
        PrefsHelper.setStartFlag(activity.getApplicationContext(), false);
        activity.finish();
    }

    @Override
    public void onIMServiceConnected() {
        // 服务连接建立之后的事件
        WeakActivityHandler weakActivityHandler = new WeakActivityHandler(this);
        // The one-second delay starts only once the IM service is connected, so a slow connection
        // makes the splash last longer.
        weakActivityHandler.postDelayed(new StartDelayRunnable(this), splashDelay);
    }

    /**
     * Holds the activity only through a WeakReference; runnables given to postDelayed run through
     * the Handler's callback path, not through handleMessage.
     */
    static final class WeakActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            Activity activity = activityRef.get();
        }
    }

    @Override
    protected void initHandler() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_start);

        // Umeng push is started and enabled first. On MIUI it is then disabled; elsewhere Xiaomi
        // push is unregistered. So only one of the two stays active.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.enable(IMApplication.mRegisterCallback);
        if (CommonUtils.isMiui()) {
            mPushAgent.disable();
        } else {
            MiPushClient.unregisterPush(this);
        }

        Logger2.info("device info :" + CommonUtils.getDeviceInfoJson(this));

        // Signature of the installed package, compared as a string against two fixed certificate
        // values.
        String sign = ((IMApplication) this.getApplication()).getSign(getApplicationContext());
        // The first match logs debug_apk and sets the debug WeChat app ID and key.
        if (sign.equals("3082030d308201f5a00302010202044515500d300d06092a864886f70d01010b05003037310b30090603550406130255533110300e060355040a1307416e64726f6964311630140603550403130d416e64726f6964204465627567301e170d3135303531313132323035385a170d3435303530333132323035385a3037310b30090603550406130255533110300e060355040a1307416e64726f6964311630140603550403130d416e64726f696420446562756730820122300d06092a864886f70d01010105000382010f003082010a028201010083ec3dd2b31f84c72db32be1020e339c095e653f0e01a1c1244f8fd7bd488af8ad633bc2c709db7d94e24d370699825d4758468a31f3d56e61c40364e1650ef8691c56f1a2fa1c51b8be1fffd5db5762870a516bbec2adc1be6a95f66d729d484d02ec6369b24190bad3e708b25f7ef3024d53a06ae1ceb36bcb5fa531680d42a730dd41820f4b0dc6483635cd1ae9afc6937e3b1eb41debdfe773bd07c6b7b1bf51161954ef57cb65fa8b43a333249765fafd7f7b19b86cb22ebca05878f63de943cf353a29095170043c2187c6824ebddaf2c68c5de2391385e8a5ef8f3753be7c99d0b8ba549948f856242f7c91b30dae4487162d78205621c6300b9d1c5d0203010001a321301f301d0603551d0e04160414323fee73211e09c67bcbe2c3605fe53f601961da300d06092a864886f70d01010b050003820101005bb2fd0d20471b0339fdebd507f6c862f483ae9563c6fa159a95993ab06b686c5f232be8fa8de8a09407cc099ce670d81507a65c637ca1617ca1e43a409b15f233c29d7e77b5f0f25ca7b9c62d025789a4ce6eec21b0969d6b65c664b6242fa4c10602624458e4d3ba50eb79a7e32990ecead68e7e89c5eae30b16525463bc3e9f6e2966eb57a797ebc1290d0bea05ace34ceb8857b9cefb1b8b89172b452a17e5daf37996747d285263e68108b7bed892dd7559b96431b3df0974777a25effcf9165a5f624a9dc6505c3661bbe80d9e5ab9ca253fc9c9cb10e8a59570aa8e36f41d9ea46d7ab78fbaa2591b009d2180526fb98571ff8c0ef4b48b673cebc65a")) {
            Logger2.info("debug_apk");
            IMApplication.WEIXIN_APP_ID = "YOUR_WEIXIN_DEBUG_APP_ID";
            IMApplication.WEIXIN_APP_KEY = "YOUR_WEIXIN_DEBUG_APP_KEY";
        } else if (sign.equals("3082037930820261a00302010202043f922ca0300d06092a864886f70d01010b0500306c310b3009060355040613023836310e300c06035504081305777568616e310e300c060355040713056368696e613110300e060355040a1307616f657175717531183016060355040b130f616f65746563682e616f65717571753111300f06035504031308616f652e717571753020170d3135303231353230343931335a180f33303134303631383230343931335a306c310b3009060355040613023836310e300c06035504081305777568616e310e300c060355040713056368696e613110300e060355040a1307616f657175717531183016060355040b130f616f65746563682e616f65717571753111300f06035504031308616f652e7175717530820122300d06092a864886f70d01010105000382010f003082010a0282010100a08d86bdbf8a635a1954af8c6790b542bad5d2f0a997e4741da2544cad7af56db155db8cca012e0582a294b1678f1e4e75550a839d0302490ac1cc89b24b5391beee04ba95c171eaf6c1bb9b451d98b543eb787b0b59959a0a7465ca2f7cf20a7ee88ed2aa728bcd80ab68802722ea29888abc8b700b1dbe7f14f8bbcfaa30cde97f401fcbc866fd5d032f79c06e7b68c997a7a0314ff36d1c376dae3ab1b3408b0b9d3e281ee93e42d15240a1990bbd7742e485ebdbf28c5f4404b8e52c5041a4ff0a68fba542fb890000cfbc5af591a11834cfea4c3932703ed3a91b7a6d8b268945471d3d8cb4248473a0349e55ab004a8e2a8f32c06330809b04b0c0bb510203010001a321301f301d0603551d0e04160414e54860518d80855e16809446332b6ad97f18cc43300d06092a864886f70d01010b0500038201010080c3796962032b95bfa55a8ef01cd42cb07efe7ec13437a03192680346d193da0cb74bf94e975f272aa66ae6a95c912b36b63bbc5975b2b6bfb0fe5f540211634c275d50cfdb03dd52686145ee64fd29095133b8054ecdcd9c2bb0d1ec0a1ec3d1d6c3b3f87e2a0b479fbab1efddb44f1a6cff80dd256428b44d165bb228f845ee2f1101cfef8f9be3a1b18d191d451a3ef48b6756d2e3e94abdb224660c80908eac1dcf69c61113c874d3898f9a1fbad284f234797424fa0e358857c134c76bd378fc888c8d0a26688310ecdc5f97a29ef11a19930b7129a6526ed5e2fdefe504e29323ac0437d6ce8428ca2659d85550bfd3e2267c59d0d943d781affbc51d")) {
            // The second match logs release_apk and sets the release WeChat app ID and key.
            Logger2.info("release_apk");
            IMApplication.WEIXIN_APP_ID = "YOUR_WEIXIN_RELEASE_APP_ID";
            IMApplication.WEIXIN_APP_KEY = "YOUR_WEIXIN_RELEASE_APP_KEY";
        } else {
            // An unknown signature is reported as its MD5 to both analytics services, and Umeng is
            // told the process is ending. The application's finishActivity is then called, and the
            // return skips all routing.
            Logger2.error("key store error");
            MobclickAgent.reportError(getApplicationContext(), "key store error:" + Md5Utils.md5OfString(sign));
            StatService.reportError(this, "key store error:" + Md5Utils.md5OfString(sign));
            MobclickAgent.onKillProcess(getApplicationContext());
            ((IMApplication) this.getApplication()).finishActivity();
            return;
        }
        // Name of the activity on top; IMApplication.TOP_ACTIVITY_NAME replaces it when non-empty.
        String name = CommonUtils.getTopActivityName(getApplicationContext());
        if ((IMApplication) this.getApplication() != null && !TextUtils.isEmpty(IMApplication.TOP_ACTIVITY_NAME)) {
            name = IMApplication.TOP_ACTIVITY_NAME;
        }
        if ((IMApplication) this.getApplication() != null) {
            isFirstIn = IMApplication.IS_SECOND_IN;
        }
        // The entry path runs when this class is on top or no login is stored. Otherwise a
        // logged-in user with another activity on top goes straight to MainActivity.
        if (getClass().getName().equals(name) || !PrefsHelper.isLoggedIn(StartActivity.this)) {
            // The preference is read only when IS_SECOND_IN was false; a missing key reads as
            // false.
            if (!isFirstIn) {
                SharedPreferences pref = getSharedPreferences("sp_data", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                isFirstIn = pref.getBoolean("is_first_in", false);
            }
            // Both conditions are needed. For example, isFirstIn true while logged out falls to
            // the splash branch.
            if (isFirstIn && PrefsHelper.isLoggedIn(this)) {
                Intent mainIntent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            } else {
                // Later launches in this process see IS_SECOND_IN as true. This branch does not
                // finish, so the activity stays as a splash until startNextActivity runs.
                IMApplication.IS_SECOND_IN = true;
                if (PrefsHelper.getDataBoolean("first_in", StartActivity.this)) {
                    // The first_in flag is cleared before the broadcast, so each time the flag is
                    // set at most one shortcut request follows.
                    PrefsHelper.clearDataBoolean("first_in", StartActivity.this);
                    // Launcher broadcast: duplicate false asks the launcher not to add a second
                    // icon, and the shortcut shows the app name and icon and opens StartActivity.
                    Intent installShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    installShortcutIntent.putExtra(
                            Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
                    installShortcutIntent.putExtra("duplicate", false);
                    Intent shortcutIntent = new Intent(StartActivity.this, StartActivity.class);
                    installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(StartActivity.this, R.drawable.icon));
                    sendBroadcast(installShortcutIntent);
                }
            }
        } else {
            Intent mainIntent = new Intent(StartActivity.this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }


    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects mServiceHelper from this activity when it is destroyed.
        mServiceHelper.disconnect(StartActivity.this);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always stores true under the key open, so a recreated activity restores isFirstIn as
        // true.
        outState.putBoolean("open", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the restored value does not change the routing already done
        // there.
        isFirstIn = savedInstanceState.getBoolean("open");
    }
}
