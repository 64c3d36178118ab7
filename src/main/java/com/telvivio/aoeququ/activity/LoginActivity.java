/*
 * Login screen that sends a username and password, or a third-party OAuth sign-in, to the IM
 * service and reacts to the broadcasts that service sends back. onCreate binds the service helper
 * for the three login actions, and onAction turns each result code into navigation or a toast. The
 * progress dialog field mDialog is shared by the click handler and the result handlers, and every
 * final outcome dismisses it. For third-party sign-in, a 1201 result and the profile fields meet
 * through the infoReady and registerPending flags before startRegister opens RegisterActivity.
 * onIMServiceConnected runs after binding and logs in automatically when the launching intent
 * carries credentials.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.register.RegisterActivity;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.NetworkUtil;
import com.telvivio.aoeququ.imlib.IMApplication;
import com.telvivio.aoeququ.imlib.MessageNotifier;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程：onCreate --> onResume --> onAction（action=login.result 或
 * login.timeout 或 dismiss.login.dialog）
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One social service instance, looked up by a fixed descriptor, is used for OAuth in
     * loginWithThirdParty, for SSO callback routing in onActivityResult and for the Sina SSO
     * handler set in onCreate.
     */
    UMSocialService socialService = UMServiceFactory.getUMSocialService("com.telvivio.aoeququ.social.service");

    // 头部(返回、标题、下一步 按钮)
    private View header = null;
    private View headerBackView = null;
    private TextView headerBackText = null;
    private TextView headerTitle = null;
    private TextView headerNextText = null;

    // 得到账号和密码的输入
    private EditText usernameEdit = null;
    private EditText passwordEdit = null;
    
    // 登陆和注册
    private Button loginButton = null;
    private Button registerButton = null;
    private ImageButton usernameClearButton = null;
    private TextView forgottenText = null;
    // 第三方登陆
    private View weixinLoginView = null;
    private View qqLoginView = null;
    private View weiboLoginView = null;

    /**
     * Kept from onCreate so that onIMServiceConnected, which runs later, can read the phone and
     * password extras.
     */
    Intent loginIntent=null;

    private InputMethodManager inputMethodManager;
    /**
     * The same string names the preferences file, the key inside it and the intent extra read in
     * onIMServiceConnected.
     */
    public static String PHONE_KEY="phone";

    Handler handler;

    /**
     * Profile of the third-party account, passed on as extras by startRegister.
     */
    String nickName;
    String avatorUrl;
    int loginType = 0;
    String openId = "";
    String accessToken = "";
    int sex = 0;
    /**
     * onAction sets registerPending when a third-party 1201 result arrives while infoReady is
     * still false; startRegister clears both flags.
     */
    boolean infoReady = false;
    boolean registerPending = false;
    boolean resumed = false;

    /**
     * Closes the progress dialog and clears both flags before starting RegisterActivity, so a
     * later 1201 result does not open it again; this activity stays on the back stack.
     */
    final void startRegister(){
    	if(mDialog != null){
    		mDialog.dismiss();
    		mDialog = null;
    	}
		infoReady = false;
		registerPending = false;
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		intent.putExtra("login_type", loginType);
		intent.putExtra("login_openid", openId);
		intent.putExtra("access_token", accessToken);
		intent.putExtra("avator_url", avatorUrl);
		intent.putExtra("nick_name", nickName);
		intent.putExtra("sex", sex);
		startActivity(intent);
	}

	/**
	 * After a failed or cancelled third-party step: no register is pending and no profile is kept.
	 */
	static void resetLoginState(LoginActivity activity) {
		activity.infoReady = false;
		activity.registerPending = false;
	}

	/**
	 * Set just before OAuth starts; onResume clears it once, so returning from the external
	 * authorization screen is not logged as an ordinary open of this screen.
	 */
	boolean thirdLoginInProgress = false;
    private void loginWithThirdParty(SHARE_MEDIA platform){
    	
		// For WeChat the handler is registered first so isClientInstalled can be checked; if the
		// client is missing the method returns without setting the flag or starting OAuth.
		if(platform == SHARE_MEDIA.WEIXIN) {
			UMWXHandler wxHandler = new UMWXHandler(this,IMApplication.WEIXIN_APP_ID,IMApplication.WEIXIN_APP_KEY);
			wxHandler.addToSocialSDK();
			if(!wxHandler.isClientInstalled()) {
				ToastUtil.showToast(this, "需要安装微信", Toast.LENGTH_SHORT);
				return;
			}
			
		}
		
		thirdLoginInProgress = true;
    	MobclickAgent.onEvent(this, "third_login");
    	socialService.doOauthVerify(this, platform, new LoginAuthListener(this,platform));
    }
    
	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandler()
	{
		handler = new LoginHandler(this);
	}
	
	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver)
	{
		if (action.equals("com.telvivio.aoeququ.imlib.action.login.result"))
		{
			// A missing result_code defaults to -1 and so takes the timeout branch below.
			int toLogin = intent.getIntExtra("result_code", -1);
			if (toLogin == 0)
			{
				// 确认登录的是哪个账号user
				SharedPreferences userDetail=getSharedPreferences(PHONE_KEY, MODE_MULTI_PROCESS);
				SharedPreferences.Editor edit=userDetail.edit();
				edit.putString(PHONE_KEY, usernameEdit.getText().toString());
				edit.commit();
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
				
			}
			else
			{
				// 1201 with login_type 0 (password login) shows the server's message; for any
				// other type the register screen opens now if the profile is ready, otherwise it
				// is marked pending and the dialog stays open until startRegister closes it.
				if(toLogin == 1201){
					if(intent.getIntExtra("login_type", 0) == 0){
						if(mDialog != null){
				    		mDialog.dismiss();
				    		mDialog = null;
				    	}
						ToastUtil.showToast(this, intent.getStringExtra("result_string"), Toast.LENGTH_SHORT);
					}else{
						if(infoReady){
							startRegister();
						}else{
							registerPending = true;
						}
					}
				}else{
					// -1 is reported with the same text as the timeout broadcast, but as a short
					// toast.
					if (toLogin == -1){
						if (mDialog != null)
						{
							mDialog.dismiss();
							mDialog = null;
						}
						ToastUtil.showToast(this, "登录" + getString(R.string.time_out), Toast.LENGTH_SHORT);
						
					}
					else if (toLogin == 6){
						if (mDialog != null)
						{
							mDialog.dismiss();
							mDialog = null;
						}
						ToastUtil.showResourceToast(this, R.string.login_error_general_failed);
					}
					else if (toLogin == 12)
					{// 服务器获取数据失败
						if (mDialog != null)
						{
							mDialog.dismiss();
							mDialog = null;
						}
						ToastUtil.showResourceToast(this, R.string.server_get_data_error);
					}
					else if (toLogin == 22)
					{// 用户不存在
						if (mDialog != null)
						{
							mDialog.dismiss();
							mDialog = null;
						}
						ToastUtil.showResourceToast(this, R.string.error_incorrect_user);
					}
					else if (toLogin == 8)
					{// 登录版本低
						if (mDialog != null)
						{
							mDialog.dismiss();
							mDialog = null;
						}
						ToastUtil.showResourceToast(this, R.string.error_user_version_low);
					}
					else
					{// 登录失败
						if (mDialog != null)
						{
							mDialog.dismiss();
							mDialog = null;
						}
						// In the fallback case the dialog is always closed, but a toast appears
						// only if the broadcast carried result_string.
						String errorStr = intent.getStringExtra("result_string");
						if (errorStr != null)
						{
							ToastUtil.showToast(this, errorStr, Toast.LENGTH_SHORT);
						}
						
					}
				}
			}

		}
		else if (action.equals("com.telvivio.aoeququ.imlib.action.login.timeout"))
		{// 登录超时
			if (mDialog != null)
			{
				mDialog.dismiss();
				mDialog = null;
			}
			ToastUtil.showToast(this, "登录" + getString(R.string.time_out), Toast.LENGTH_LONG);
		}
		else if (action.equals("com.telvivio.aoeququ.imlib.action.dismiss.login.dialog"))
		{
			// This action only closes the dialog and shows nothing.
			if (mDialog != null)
			{
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// 根据requestCode获取对应的SsoHandler
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode) ;
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.login_btn_login)
		{// 登录
			// Hides the keyboard before any validation so the toasts that follow are not covered.
			inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
			
			String password = passwordEdit.getText().toString();
			String username = usernameEdit.getText().toString();
			if(TextUtils.isEmpty(password) || TextUtils.isEmpty(username)){
				ToastUtil.showToast(this, "请填写用户名、密码！", Toast.LENGTH_SHORT);
				return;
			}		
			// Password login always sends type 0 to the service.
			loginType = 0;
			if (NetworkUtil.isNetworkAvailable(this))
			{// 有网络
				String account = usernameEdit.getText().toString();
				String pwd = passwordEdit.getText().toString();
				if (account == null || account == "")
				{
					ToastUtil.showToast(this, "请输入账号", Toast.LENGTH_SHORT);
				}
				else if (pwd == null || pwd == "")
				{
					ToastUtil.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
				}
				else if (pwd.length() < 6)
				{
					ToastUtil.showToast(this, "您输入的密码长度不够", Toast.LENGTH_SHORT);
				}
				else
				{
					if(mDialog != null){
						mDialog = null;
					}
					// Indeterminate dialog kept in mDialog until a result, timeout or dismiss
					// broadcast, or onDestroy, closes it.
					mDialog = ProgressDialog.show(this,
							getString(R.string.wait), getString(R.string.logining),
							true);
					mDialog.setProgressStyle(R.style.dialog);
					TTService client = mServiceHelper.getIMService();
					// If the service is not bound yet, no login request is sent; the failure is
					// reported and logged, and the progress dialog is closed.
					if (client == null) {
						StatService.reportError(getApplicationContext(), "Messagesend service = null,cannot login");
						Logger2.error("IMService = null");
						mDialog.dismiss();
						mDialog = null;
						ToastUtil.showResourceToast(this, R.string.login_error_general_failed);
					}else {
						// The outcome arrives later through onAction as a login.result or
						// login.timeout broadcast.
						client.login(account, pwd, loginType, "");
					}
					
				}
			}else{
				// Without a network no dialog is shown and nothing is sent.
				this.showNoticeAlert(R.string.no_net);
			}
		}else if (v.getId() == R.id.login_btn_register)
		{// 注册
			// The register button and the header's next text both start registration with whatever
			// credentials are typed; the header entry is hidden in onCreate.
			Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
			registerIntent.putExtra("user_id", usernameEdit.getText().toString());
			registerIntent.putExtra("password", passwordEdit.getText().toString());
			startActivity(registerIntent);
		}
		else if(v.getId() == R.id.tt_login_username_clear){
			usernameEdit.getEditableText().clear();
		}
		else if(v.getId() == R.id.tt_login_forgotten){
			Intent intent=new Intent(this,ForgetPassWordActivity.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.tt_third_login_weixin) {
			loginWithThirdParty(SHARE_MEDIA.WEIXIN);
		}
		else if(v.getId() == R.id.tt_third_login_weibo) {
			loginWithThirdParty(SHARE_MEDIA.SINA);
		}
		else if(v.getId() == R.id.tt_third_login_qq) {
			loginWithThirdParty(SHARE_MEDIA.QQ);
		}
		else if(v.getId() == R.id.tt_register_header_next) {
			Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
			registerIntent.putExtra("user_id", usernameEdit.getText().toString());
			registerIntent.putExtra("password", passwordEdit.getText().toString());
			startActivity(registerIntent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger2.info("LoginActivity#onCreate");
		
		// These are the only three actions onAction handles; if connect fails the screen still
		// opens, but logins report a general failure because no service is bound.
		List<String> actionList = new ArrayList<String>();
		actionList.add("com.telvivio.aoeququ.imlib.action.login.result");
		actionList.add("com.telvivio.aoeququ.imlib.action.login.timeout");
		actionList.add("com.telvivio.aoeququ.imlib.action.dismiss.login.dialog");
		
		if(!mServiceHelper.connect(this, actionList, -1, this)) {
			Logger2.error("login#fatal,  connect im service failed");
			StatService.reportError(getApplicationContext(), "fatal,  connect messagesend service failed");
		}
		loginIntent=getIntent();
		
		// 1 makes onResume log a notification_click event once and then reset the value.
		notificationClick = getIntent().getIntExtra("notification_click", 0);
	
		CommonUtils.initShareSdk(this);
        // Registering the Sina SSO handler here lets onActivityResult find it by request code.
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		
		inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		setContentView(R.layout.tt_activity_login);

		header = findViewById(R.id.tt_login_header);
		headerBackText = (TextView) header.findViewById(R.id.tt_register_header_back_text);
		headerBackText.setText(R.string.back);
		headerBackView = header.findViewById(R.id.tt_register_header_back);
		// The back entry and the register entry in the header are hidden, so the login and
		// register buttons are the visible actions.
		headerBackView.setVisibility(View.GONE);
		headerTitle = (TextView) header.findViewById(R.id.tt_register_header_title);
		headerTitle.setText(R.string.login);
		headerNextText = (TextView) header.findViewById(R.id.tt_register_header_next);
		headerNextText.setText(R.string.register);
		headerNextText.setOnClickListener(this);
		headerNextText.setVisibility(View.GONE);
		
		usernameEdit = (EditText) findViewById(R.id.login_et_username);
		passwordEdit = (EditText) findViewById(R.id.login_et_password);
		loginButton = (Button) findViewById(R.id.login_btn_login);
		loginButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.login_btn_register);
		registerButton.setOnClickListener(this);
		
		usernameClearButton = (ImageButton) findViewById(R.id.tt_login_username_clear);
		usernameClearButton.setOnClickListener(this);
		
		StatService.trackCustomEvent(this, "onCreate", "");
		
		forgottenText = (TextView) findViewById(R.id.tt_login_forgotten);
		forgottenText.setOnClickListener(this);
		
		weixinLoginView = findViewById(R.id.tt_third_login_weixin);
		weixinLoginView.setOnClickListener(this);
		
		weiboLoginView = findViewById(R.id.tt_third_login_weibo);
		weiboLoginView.setOnClickListener(this);
		
		qqLoginView = findViewById(R.id.tt_third_login_qq);
	    qqLoginView.setOnClickListener(this);
		
		// The handler is created only after the views it may touch exist, and the third-party flag
		// starts cleared.
		initHandler();
		thirdLoginInProgress = false;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (mDialog != null){
			mDialog.dismiss();
			mDialog = null;
		}
		// The password field is emptied before the service helper is disconnected, after the
		// dialog is closed.
		passwordEdit.setText("");
		mServiceHelper.disconnect(this);
	}

	private int notificationClick = 0;
	
	@Override
	public void onIMServiceConnected() {
		// Auto-login needs both extras: for example, a phone number without a password sends
		// nothing.
		String phone= loginIntent.getStringExtra(PHONE_KEY);
		String password=loginIntent.getStringExtra("password");
		if(null!=phone&&password!=null){
			
			TTService client = mServiceHelper.getIMService();
			
			client.login(phone, password, 0, "");
		}
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// resumed is true only between onResume and onPause.
		resumed = false;
		
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		resumed = true;
		
		SharedPreferences userDetail = getSharedPreferences(PHONE_KEY, MODE_MULTI_PROCESS);
		// An empty string means no login has succeeded yet, and the field is left as it is.
		String saveName = userDetail.getString(PHONE_KEY, "");
		if (!"".equals(saveName))
		{
			usernameEdit.setText(saveName);
		}
		
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		
		// Each resume logs one event: the notification event if the screen was opened from a
		// notification, the open event otherwise, or none when coming back from a third-party
		// authorization.
		if(!thirdLoginInProgress) {
			if( notificationClick == 1) {
				MobclickAgent.onEvent(this, "notification_click");
				notificationClick = 0;
			} else {
				MobclickAgent.onEvent(this, "open_login_activity");
			}
		} else {
			thirdLoginInProgress = false;
		}

        // Runs on every resume, so any notice already scheduled is cancelled while this screen is
        // in front.
        MessageNotifier.getInstance().cancelScheduledNotice();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Logger2.info("LoginAcitivity#onStart");
	}
}
