/*
 * Shows which login platforms (phone, WeChat, QQ, Weibo) are bound to the account and lets the
 * user bind or unbind them. onCreate wires the header and four buttons, paints each button from
 * ContactCache, and then blocks the screen with a progress dialog that cannot be cancelled. Once
 * the IM service connects, the screen asks for the binding list. Each "third.plateform.change"
 * broadcast then closes that dialog, toasts the outcome and repaints from the cache. bindPlatform
 * starts the Umeng OAuth flow and unbindPlatform asks for confirmation first; SSO activity results
 * are handed back to the Umeng handler in onActivityResult.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.IMApplication;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.util.CommonUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方登录管理界面
 */
public class ThirdLoginActivity extends BaseActivity {

    /**
     * Umeng social service looked up by this key; its config holds the Sina SSO handler registered
     * in onCreate and queried in onActivityResult.
     */
    UMSocialService socialService = UMServiceFactory.getUMSocialService("com.telvivio.aoeququ.social.service");

    private View headerView = null;
    private View headerBackView = null;
    private TextView headerBackText = null;
    private TextView headerTitle = null;
    private TextView headerNext = null;

    private TextView loginTypeText = null;

    private Button weiboButton = null;
    private Button qqButton = null;
    private Button weixinButton = null;
    private Button phoneButton = null;

    boolean weiboBound = false; // 是否已经绑定微博
    boolean weixinBound = false; // 是否已经绑定微信
    boolean qqBound = false; // 是否已经绑定QQ
    boolean phoneBound = false; // 是否已经绑定手机

    private TextView phoneNumberText = null;
    private View phoneNumberView = null;


    /**
     * Rebuilds the whole screen state from ContactCache and the saved login type. It reads no
     * server data itself, so it runs once in onCreate on whatever is cached and again after every
     * platform-change broadcast.
     */
    private void refreshBindState() {
        // 平台类型：0手机，1微信，2QQ，3微博
        phoneBound = ContactCache.getInstance().hasBindPlatform(0);
        qqBound = ContactCache.getInstance().hasBindPlatform(2);
        weiboBound = ContactCache.getInstance().hasBindPlatform(3);
        weixinBound = ContactCache.getInstance().hasBindPlatform(1);

        // 当前登录方式
        int loginType = getSharedPreferences("login_user", MODE_MULTI_PROCESS).getInt("login_type", 0);
        String loginTypeString = CommonUtils.getLoginTypeName(ThirdLoginActivity.this, loginType);
        if (!TextUtils.isEmpty(loginTypeString)) {
            loginTypeString = String.format("您正在使用%s登录", loginTypeString);
            loginTypeText.setText(loginTypeString);
        } else {
            loginTypeText.setText("");
        }

        setButtonState(weiboButton, weiboBound);
        setButtonState(weixinButton, weixinBound);
        setButtonState(qqButton, qqBound);
        setButtonState(phoneButton, phoneBound);
        if (phoneBound) {
            // Relies on getBindPlatform giving a record whenever hasBindPlatform(0) was true.
            IMLogin.BindThirdLoginPlatformInfo phoneInfo =  ContactCache.getInstance().getBindPlatform(0);
            String phoneString = phoneInfo.getLoginOpenid();
            int length = phoneString.length();

            // length minus the length of substring(3) is always 3, so this keeps the first three
            // characters, and substring(7) needs an openid of at least seven characters. Example:
            // 13812345678 becomes 138 + **** + 5678.
            String firstCharacter = phoneString.substring(0, length - phoneString.substring(3).length());
            String lastCharacter = phoneString.substring(7);
            String totalCharacter = firstCharacter + "****" + lastCharacter;
            phoneNumberText.setText(totalCharacter);
            phoneNumberView.setVisibility(View.VISIBLE);
        } else {
            phoneNumberView.setVisibility(View.GONE);
        }
    }

    /**
     * A bound button gets the selected background, the unbind label and gray text; an unbound one
     * gets the bind label in green, so the label names what a tap will do.
     */
    private void setButtonState(Button button, boolean bind) {

        if (bind == true) {
            button.setBackgroundResource(R.drawable.tt_third_plateform_login_selected);
            button.setText(getString(R.string.unbid_third_login));
            button.setTextColor(getResources().getColor(R.color.gray_c7));
        } else {
            button.setBackgroundResource(R.drawable.tt_third_plateform_login_select);
            button.setText(getString(R.string.bid_third_login));
            button.setTextColor(getResources().getColor(R.color.green_c1));
        }
    }

    /**
     * Only builds and shows the confirmation; the unbind request itself is left to
     * UnbindConfirmListener, which receives the cached binding record for platformCode.
     */
    protected final void unbindPlatform(int platformCode) {
        String platName = CommonUtils.getLoginTypeName(this, platformCode);
        String unbindString = "您确定解绑" + platName + "?";
        IMLogin.BindThirdLoginPlatformInfo unBindPlatformInfo = ContactCache.getInstance().getBindPlatform(platformCode);
        UnbindConfirmListener confirmClickListener = new UnbindConfirmListener(this, unBindPlatformInfo);
        ToastUtil.showConfirmDialog(this,"提示",unbindString,getString(R.string.confirm),getString(R.string.cancel),confirmClickListener);
    }

    // 微博，微信和QQ的绑定
    protected final void bindPlatform(int platformCode, SHARE_MEDIA platform) {

        // 绑定之前判断用户是否安装了微信客户端
        if (platform == SHARE_MEDIA.WEIXIN) {
            // The WeChat handler is added to the SDK before asking whether the client is
            // installed; without the client the flow ends here with a toast and no OAuth is
            // started.
            UMWXHandler wxHandler = new UMWXHandler(this, IMApplication.WEIXIN_APP_ID, IMApplication.WEIXIN_APP_KEY);
            wxHandler.addToSocialSDK();
            if (!wxHandler.isClientInstalled()) {
                ToastUtil.showToast(this,"需要安装微信",Toast.LENGTH_SHORT);
                return;
            }
        }
        // The listener gets platformCode, the app's own 0–3 code, alongside the SDK's SHARE_MEDIA
        // value used for the OAuth call.
        socialService.doOauthVerify(this, platform, new ThirdLoginAuthListener(this, platformCode));
    }


    /**
     * @Description UM SDK 第三方回调接口
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO login returns through this activity. The handler registered for requestCode finishes
        // authorization, and request codes with no handler are ignored.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_third_login);
        List<String> actions = new ArrayList<String>();
        // This is the only action registered here, and onAction reacts to nothing else.
        actions.add("com.telvivio.aoeququ.imlib.third.plateform.change");
        mServiceHelper.connect(this,actions,-1,this);


        // umeng SDK 初始化
        CommonUtils.initShareSdk(this);
        // The share SDK is initialised first. Sina SSO is then registered so that onActivityResult
        // can find it by request code.
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());

        // 设置Header头
        headerView = findViewById(R.id.tt_third_login_header);
        headerBackText = (TextView) headerView.findViewById(R.id.tt_register_header_back_text);
        headerBackText.setText(R.string.back);
        headerBackView = headerView.findViewById(R.id.tt_register_header_back);
        headerBackView.setOnClickListener(new ThirdLoginBackClickListener(this));
        headerTitle = (TextView) headerView.findViewById(R.id.tt_register_header_title);
        headerTitle.setText(R.string.third_login_bid);
        headerNext = (TextView) headerView.findViewById(R.id.tt_register_header_next);
        headerNext.setVisibility(View.GONE);

        loginTypeText = (TextView) findViewById(R.id.tt_third_login_login_type);


        weiboButton = (Button) findViewById(R.id.tt_third_login_weibo_btn);
        qqButton = (Button) findViewById(R.id.tt_third_login_qq_btn);
        weixinButton = (Button) findViewById(R.id.tt_third_login_weixin_btn);
        phoneButton = (Button) findViewById(R.id.tt_third_login_phone_btn);
        phoneNumberText = (TextView) findViewById(R.id.tt_third_login_phone_number);
        phoneNumberView = findViewById(R.id.tt_third_login_phone_number_view);

        weiboButton.setOnClickListener(new ThirdLoginSinaClickListener(this));
        qqButton.setOnClickListener(new ThirdLoginQqClickListener(this));
        weixinButton.setOnClickListener(new ThirdLoginWeixinClickListener(this));
        phoneButton.setOnClickListener(new ThirdLoginBindPhoneClickListener(this));

        // 初始化绑定状态
        refreshBindState();

        // Shown after the cached state is painted and kept until the first platform-change
        // broadcast reaches onAction. It cannot be cancelled by the user, and key presses go to
        // onKeyListener.
        mDialog = ProgressDialog.show(this, "加载中。。。", getString(R.string.wait));
        mDialog.setCancelable(false);
        mDialog.setOnKeyListener(onKeyListener);
    }

    /**
     * The answer comes back as the platform-change broadcast, which also closes the loading
     * dialog.
     */
    @Override
    public void onIMServiceConnected() {
        // 需要请求绑定第三方平台的信息
        UserManager.getInstance().bindThirdPlatform(0, null, "");
    }

    /**
     * No Handler is needed on this screen; every result arrives through onAction.
     */
    @Override
    protected void initHandler() {
    }

    /**
     * @Description UI回调处理
     */
    @Override
    public void onAction(String action, Intent data, BroadcastReceiver broadcastReceiver) {
        super.onAction(action, data, broadcastReceiver);

        // The dialog is closed for any result, success or not, so the screen does not stay blocked
        // after the first reply.
        if ("com.telvivio.aoeququ.imlib.third.plateform.change".equals(action)) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            // A missing result_code defaults to -1 and is reported as a timeout. operation_type 1
            // means bind and 2 means unbind; any other value gets no toast on success or on
            // timeout.
            int errorCode = data.getIntExtra("result_code", -1);
            int operation = data.getIntExtra("operation_type", 0);
            if (errorCode == 0) { //更新成功
                if (operation == 1) {
                    ToastUtil.showToast(this,"绑定成功",Toast.LENGTH_SHORT);
                }
                else if (operation == 2) {
                    ToastUtil.showToast(this,"解绑成功",Toast.LENGTH_SHORT);
                }
            } else if (errorCode == -1) { //网络原因
                if (operation == 1) {
                    ToastUtil.showToast(this,"绑定" + getString(R.string.time_out),Toast.LENGTH_SHORT);
                } else if (operation == 2) {
                    ToastUtil.showToast(this,"解绑" + getString(R.string.time_out),Toast.LENGTH_SHORT);
                }
            } else { //失败
                // The server message is shown only when present, so a failure without
                // result_string shows nothing.
                String string = data.getStringExtra("result_string");
                if (string != null) {
                    ToastUtil.showToast(this,string,Toast.LENGTH_SHORT);
                }
            }
            // Repaints from the cache on every outcome, failures included.
            refreshBindState();
        }
    }
}
