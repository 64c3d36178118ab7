package com.telvivio.aoeququ.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseFragment;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.NaviTabButton;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.imlib.wire.MessageDispatcher;
import com.telvivio.aoeququ.imlib.IMApplication;
import com.telvivio.aoeququ.imlib.MessageNotifier;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the five main tabs as fragments that are switched by show and hide, and reacts to IM
 * service broadcasts about login, server-off, relogin and sign-in.
 */
public class MainActivity extends FragmentActivity implements TTServiceHelper.OnIMServiceListner
{
    /**
     * Static, so the last known login state outlives this activity. 1001 is also the fallback when
     * a state-change broadcast has no "login_state" extra.
     */
    public static int loginState = 1001;
    /**
     * Static and cleared after the first check, so the update check runs once per process, not
     * once per onCreate.
     */
    public static boolean shouldCheckUpdate = true;
    private boolean resumed;
    /**
     * -1 means no server-off broadcast has arrived. Any other value makes onResume show the
     * login-elsewhere dialog.
     */
    private int serverOffReason = -1;
    TTServiceHelper imServiceHelper = new TTServiceHelper();
    private final UMSocialService socialService = UMServiceFactory
            .getUMSocialService("com.telvivio.aoeququ.social.service");

    // 底部主TAB的标签
    private NaviTabButton[] tabButtons = null;
    // 主TAB的主要内容（5个底部主TAB分别对应的5个不同view）
    private Fragment[] fragments = null;
    private Handler handler = null;
    private FragmentManager fragmentManager = null;

    /**
     * paused gates the sign-in popup, while resumed gates the login-elsewhere dialog. Both are set
     * in onPause and onResume.
     */
    private boolean paused = false;

    /**
     * The flag is cleared before the status check, so the request is spent even when the user has
     * already signed in. Only status 0 opens the popup.
     */
    private void showSignInIfNeeded()
    {
        IMApplication.needShowSignIn = false;
        if (ContactCache.getInstance().getLoginUser().getSignInState() == 0)
        {
            Intent intent = new Intent(this, SignInPopActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The chat tab badge is the sum of three counts, e.g. 2 messages + 1 comment + 3 praises = 6.
     */
    public final void updateUnreadNotify()
    {
        // 未读消息的数量
        int messageUnread = MessageCache.getInstance().getTotalUnread();
        int noticeUnread = PrefsHelper.getServerNoticeCommentCnt(this);
        int pariseUnread = PrefsHelper.getServerNoticePraiseCnt(this);
        int totalUnread = messageUnread + noticeUnread + pariseUnread;
        // 在聊天底部的TAB显示未读消息个数信息
        if (tabButtons != null) {
            tabButtons[3].setUnreadNotify(totalUnread);
        }
    }

    /**
     * index must be 0 to 4. Hiding all five before showing one keeps exactly one fragment visible.
     * commitAllowingStateLoss avoids the exception that commit throws once state has been saved.
     */
    public final void selectTab(int index)
    {
        fragmentManager.beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).hide(fragments[4]).commitAllowingStateLoss();
        fragmentManager.beginTransaction().show(fragments[index]).commitAllowingStateLoss();
        tabButtons[0].setSelectedButton(false);
        tabButtons[1].setSelectedButton(false);
        tabButtons[2].setSelectedButton(false);
        tabButtons[3].setSelectedButton(false);
        tabButtons[4].setSelectedButton(false);

        tabButtons[index].setSelectedButton(true);
    }

    public final void showLoginElsewhereDialog()
    {
        LogoutConfirmListener listener = new LogoutConfirmListener(this);

        ToastUtil.showConfirmDialog(this, "您的账户在其他手机上登录！", getString(R.string.yes), listener);

    }

    /**
     * Drives the badge on the "me" tab (index 4). A positive count is shown, and zero or below
     * clears it.
     */
    public final void setMeTabNotify(int unReadIncoming)
    {
        if (tabButtons != null) {
            if (unReadIncoming > 0) {
                tabButtons[4].showNotify(unReadIncoming);
            }
            else {
                tabButtons[4].cancelNotify();
            }
        }
    }

    // 刷新fragment
    public final void refreshFragment(int index)
    {
        if (index <= fragments.length)
        {
            // Any exception from the lookup, the cast or initData is swallowed, so a refresh never
            // reaches the caller.
            try
            {
                BaseFragment fragment = (BaseFragment) fragments[index];
                if (fragment != null)
                    fragment.initData();
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * 处理登录状态、服务器下线、重登录结果和签到信息等广播
     */
    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver)
    {
        // Each action string here must match one registered with imServiceHelper.connect, or it is
        // never delivered.
        if (action.equals("com.telvivio.aoeququ.imlib.action.login.state.change"))
        {
            loginState = intent.getIntExtra("login_state", 1001);
        }
        else if (action.equals("com.telvivio.aoeququ.imlib.action.server.off"))
        {
            serverOffReason = intent.getIntExtra("server_off_reason", -1);
            if (serverOffReason != -1)
            {
                // When not in the foreground, the dialog waits for onResume, which checks
                // serverOffReason.
                if (resumed)
                    showLoginElsewhereDialog();
            }
        }
        else if (action.equals("com.telvivio.aoeququ.imlib.action.mainactivity_closed"))
        {
            // Lets other components close the main screen by broadcast.
            finish();
        }
        else if (action.equals("com.telvivio.aoeququ.imlib.action.relogin.result"))
        {
            // -1 is the default for a missing code and is ignored. 0 is success, 19 forces the
            // exit dialog, and any other code is shown as a toast.
            int code = intent.getIntExtra("result_code", -1);
            if (code == 0)
            {
                //do nothing

            }
            else if (code == 19)
            {
                ToastUtil.showConfirmDialog(this, "您的账户已失效，请重新登录！", getString(R.string.sure),
                        new ExitConfirmListener(this));
            }
            else if (code != -1)
            {
                ToastUtil.showToast(this, "错误码：" + code, Toast.LENGTH_SHORT);
            }
        }
        else if (action.equals("com.telvivio.aoeququ.imlib.action.login.timeout"))
        {
        }
        else if (action.equals("com.telvivio.aoeququ.imlib.get.sign.in.info"))
        {
            // Only shown while in the foreground. While paused, onResume shows the popup only if
            // IMApplication.needShowSignIn is set.
            if (!paused)
            {
                showSignInIfNeeded();
            }
        }
    }

    /**
     * An SSO login returns here. getSsoHandler gives null for request codes that are not SSO, so
     * those are skipped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
        {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back goes to the home screen instead of finishing, so this activity stays alive in its
        // task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        List<String> actionList = new ArrayList<String>();

        actionList.add("com.telvivio.aoeququ.imlib.action.login.logout");
        actionList.add("com.telvivio.aoeququ.imlib.action.login.state.change");
        actionList.add("com.telvivio.aoeququ.imlib.action.relogin.result");
        actionList.add("com.telvivio.aoeququ.imlib.action.server.off");
        actionList.add("com.telvivio.aoeququ.imlib.action.mainactivity_closed");
        actionList.add("com.telvivio.aoeququ.imlib.action.get.friend.change.request");
        actionList.add("com.telvivio.aoeququ.imlib.get.sign.in.info");

        imServiceHelper.connect(this, actionList, -1, this);

        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        // Defaults to tab 1. It is taken modulo 5 below, so any non-negative value maps to a tab,
        // e.g. 7 gives tab 2.
        int type = intent.getIntExtra("open_main_activity_index", 1);

        // Index mapping shared with fragments: 0 tweet, 1 ground, 2 nearby, 3 chat, 4 me.
        // selectTab relies on both arrays using the same order.
        tabButtons = new NaviTabButton[5];

        tabButtons[0] = (NaviTabButton) findViewById(R.id.tabbutton_tweet);
        tabButtons[3] = (NaviTabButton) findViewById(R.id.tabbutton_chat);
        tabButtons[1] = (NaviTabButton) findViewById(R.id.tabbutton_ground);
        tabButtons[4] = (NaviTabButton) findViewById(R.id.tabbutton_internal);
        tabButtons[2] = (NaviTabButton) findViewById(R.id.tabbutton_nearbygroup);

        tabButtons[0].setTitle(getString(R.string.main_tweet));
        tabButtons[0].setIndex(0);
        tabButtons[0].setSelectedImage(getResources().getDrawable(R.drawable.tt_tweet_press));
        tabButtons[0].setUnselectedImage(getResources().getDrawable(R.drawable.tt_tweet_normal));

        tabButtons[3].setTitle(getString(R.string.main_chat));
        tabButtons[3].setIndex(3);
        tabButtons[3].setSelectedImage(getResources().getDrawable(R.drawable.tt_message_press));
        tabButtons[3].setUnselectedImage(getResources().getDrawable(R.drawable.tt_message_normal));

        tabButtons[1].setTitle(getString(R.string.main_ground));
        tabButtons[1].setIndex(1);
        tabButtons[1].setSelectedImage(getResources().getDrawable(R.drawable.tt_ground_press));
        tabButtons[1].setUnselectedImage(getResources().getDrawable(R.drawable.tt_ground_normal));

        tabButtons[4].setTitle(getString(R.string.page_me));
        tabButtons[4].setIndex(4);
        tabButtons[4].setSelectedImage(getResources().getDrawable(R.drawable.tt_my_press));
        tabButtons[4].setUnselectedImage(getResources().getDrawable(R.drawable.tt_my_normal));

        tabButtons[2].setTitle(getString(R.string.fiend_nearby));
        tabButtons[2].setIndex(2);
        tabButtons[2].setSelectedImage(getResources().getDrawable(R.drawable.tt_country_friend_press));
        tabButtons[2].setUnselectedImage(getResources().getDrawable(R.drawable.tt_country_friend_nor));


        // Same index mapping as tabButtons; fragments come from the layout, not from transactions.
        fragments = new Fragment[5];
        fragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_tweet);
        fragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragment_chat);
        fragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_ground);
        fragments[4] = getSupportFragmentManager().findFragmentById(R.id.fragment_my);
        fragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_nearbygroup);

        // 选中intent指定的tab，默认是下标为1的tab
        selectTab(type % fragments.length);

        handler = new MainHandler(this);

        MessageDispatcher.getInstance().register(1, handler, 103);

        // setCheckUpdateOnlyWifi is set after update() has already been called.
        if (shouldCheckUpdate)
        {
            XiaomiUpdateAgent.update(this);
            XiaomiUpdateAgent.setCheckUpdateOnlyWifi(true);
            shouldCheckUpdate = false;
        }

        // Opening the main screen clears pending push notifications.
        MiPushClient.clearNotification(this);

        // 统计会话启动数据
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        imServiceHelper.disconnect(this);

        tabButtons = null;
        // The array is kept but its slots are emptied, so fragments.length stays 5.
        for (int i = 0; i < fragments.length; i++)
        {
            fragments[i] = null;
        }
        handler = null;
    }

    @Override
    public void onIMServiceConnected()
    {
        Logger2.debug("MainActivity#onIMServiceConnected");
        // MODE_MULTI_PROCESS rereads "sp_data", so a user id written by another process is seen. A
        // missing id gives 0.
        if (PrefsHelper.isLoggedIn(this))
        {
            SharedPreferences pref = getSharedPreferences("sp_data", MODE_MULTI_PROCESS);
            int loginId = pref.getInt("user_id", 0);
            imServiceHelper.getIMService().loadData(loginId);
        }

        // Takes the login state from the service, overwriting the static value.
        loginState = imServiceHelper.getIMService().getRemoteState();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below read the new intent, not the one that first
        // started this activity.
        setIntent(intent);

        // "choose_index" only decides whether to switch; the tab itself comes from
        // "open_main_activity_index".
        int index = getIntent().getIntExtra("choose_index", -1);
        if (index != -1)
        {
            selectTab(getIntent().getIntExtra("open_main_activity_index", 1) % fragments.length);

        }
        MessageNotifier.getInstance().reset();

    }

    @Override
    protected void onPause()
    {
        // Cleared before super.onPause so broadcasts arriving during pause no longer show dialogs
        // or popups.
        resumed = false;
        paused = true;
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        List<String> actionList = new ArrayList<String>();
        actionList.add("com.telvivio.aoeququ.imlib.action.login.logout");
        actionList.add("com.telvivio.aoeququ.imlib.action.login.state.change");
        actionList.add("com.telvivio.aoeququ.imlib.action.relogin.result");
        actionList.add("com.telvivio.aoeququ.imlib.action.mainactivity_closed");
        actionList.add("com.telvivio.aoeququ.imlib.action.login.timeout");
        actionList.add("com.telvivio.aoeququ.imlib.action.get.friend.change.request");

        // Connects again on every resume. This list does not have the server-off and sign-in
        // actions registered in onCreate.
        imServiceHelper.connect(this, actionList, -1, this);

        // 重连接，每次进页面重新连接
        Intent reloginIntent = new Intent("com.telvivio.aoeququ.imlib.action.relogin");
        // Asks for a relogin each time the screen comes back to the foreground.
        sendBroadcast(reloginIntent);

        StatService.onResume(this);

        // Set before the check below so a server-off broadcast from now on shows the dialog
        // directly.
        resumed = true;

        if (serverOffReason != -1)
        {
            showLoginElsewhereDialog();
        }

        paused = false;
        // Covers a sign-in broadcast that arrived while paused.
        if (IMApplication.needShowSignIn)
        {
            showSignInIfNeeded();
        }

        MessageNotifier.getInstance().reset();
    }

    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Logger2.debug("MainActivity#onstart");
    }
}
