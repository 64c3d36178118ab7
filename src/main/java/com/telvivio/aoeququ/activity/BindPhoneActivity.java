/*
 * Binds a phone number through the IM service's config manager in two steps. Tapping the get-code
 * view sends a code request and shows a non-cancelable progress dialog. Tapping next validates the
 * form and sends a bind request that carries the phone as open id, the MD5 of the password as
 * access token, login type 0 and the entered code. onAction receives both replies as broadcasts
 * and closes the dialog. On result 0 it starts the resend countdown or finishes the screen; on -1
 * it shows a timeout toast; any other code shows the server's result_string.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.activity.crypto.ResendCountDownTimer;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

	private View header = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;

	private EditText phoneEdit = null;
	private EditText authCodeEdit = null;
	private EditText passwordEdit = null;
	private Button nextButton = null;
	private TextView getCodeView = null;

	/**
	 * Created by initHandler and handed to the countdown timer, so it must exist before the timer
	 * is built.
	 */
	private Handler handler;
	private ResendCountDownTimer countdownTimer;

	/**
	 * Set as soon as a code request is sent, whatever the reply; next refuses to submit until it
	 * is true.
	 */
	private boolean codeRequested;
	private String phone;
	private String authCode;
	private String password;

	@Override
	protected void onCreate(android.os.Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.tt_activity_bind_phone);
		List<String> actionList = new ArrayList<String>();
		actionList.add("com.telvivio.aoeququ.imlib.get.phone.authcode");
		actionList.add("com.telvivio.aoeququ.imlib.third.plateform.change");
		// Subscribes to the two actions this screen handles in onAction.
		mServiceHelper.connect(this, actionList, -1, this);
		// Must run before ResendCountDownTimer is constructed below, since the timer takes handler
		// as it is at that moment.
		initHandler();
		header = findViewById(R.id.tt_bind_phone_header);
		backText = (TextView) header
				.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.back);
		backButton = header.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) header
				.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.bind_phone);
		nextText = (TextView) header.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);

		phoneEdit = (EditText) findViewById(R.id.tt_bind_phone_et_phone);
		authCodeEdit = (EditText) findViewById(R.id.tt_bind_phone_et_authcode);
		passwordEdit = (EditText) findViewById(R.id.tt_bind_phone_et_password);

		getCodeView = (TextView) findViewById(R.id.tt_bind_phone_getauthcode);
		getCodeView.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.tt_bind_phone_btn_next);
		nextButton.setOnClickListener(this);

		// The countdown drives the get-code view and is started only from onAction after a
		// successful code request.
		countdownTimer = new ResendCountDownTimer(getCodeView, handler);

	};

	@Override
	protected void initHandler() {
		handler = new BindPhoneHandler(this);
	}

	@Override
	public void onIMServiceConnected() {
	}

	@Override
	public void onAction(String action, Intent intent,
			BroadcastReceiver broadcastReceiver) {
		super.onAction(action, intent, broadcastReceiver);
		if (action.equals("com.telvivio.aoeququ.imlib.third.plateform.change")) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			// result_code defaults to -1 when absent, so a missing code is reported the same way
			// as a timeout.
			int result = intent.getIntExtra("result_code", -1);
			if (result == 0) {
				ToastUtil.showToast(this, "绑定成功", Toast.LENGTH_SHORT);
				finish();
			} else if (result == -1) {
				ToastUtil.showToast(this, "绑定手机" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String errorMsg = intent.getStringExtra("result_string");
				ToastUtil.showToast(this, errorMsg, Toast.LENGTH_SHORT);
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.get.phone.authcode")) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			int result = intent.getIntExtra("result_code", -1);
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			if (result == 0) {
				// Code sent: start the resend countdown on the get-code view.
				countdownTimer.start();
			} else if (result == -1) {
				ToastUtil.showToast(this, "获取验证码" + getString(R.string.time_out), Toast.LENGTH_SHORT);
			} else {
				String errorMsg = intent.getStringExtra("result_string");
				ToastUtil.showToast(this, errorMsg, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tt_bind_phone_getauthcode) {
			// This local shadows the phone field, so requesting a code does not store the number;
			// next reads the field again.
			String phone = phoneEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(phone)) {
				mServiceHelper.getIMService().getConfigManager().getAuthCode(phone);
				codeRequested = true;
				inputManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(),
						0);
				// Non-cancelable progress dialog with the inherited onKeyListener; onAction
				// dismisses it when the reply arrives.
				mDialog = ProgressDialog.show(this, "请稍等...", "", true);
				mDialog.setCancelable(false);
				mDialog.setOnKeyListener(onKeyListener);
			} else {
				ToastUtil.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
				phoneEdit.requestFocus();
			}
		} else if (v.getId() == R.id.tt_bind_phone_btn_next) {
			phone = phoneEdit.getText().toString().trim();
			authCode = authCodeEdit.getText().toString().trim();
			password = passwordEdit.getText().toString();
			// Checks run in order and stop at the first failure, focusing that field: phone
			// present, code present, password present, password length 6 to 18 inclusive, then a
			// code requested; for example, 5 characters fail and 18 pass.
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
				phoneEdit.requestFocus();
			} else if (TextUtils.isEmpty(authCode)) {
				ToastUtil.showToast(this, "请输入收到的验证码", Toast.LENGTH_SHORT);
				authCodeEdit.requestFocus();
			} else if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
				passwordEdit.requestFocus();
			} else if (password.length() < 6 || password.length() > 18) {
				ToastUtil.showToast(this, "密码长度必须大于6小于18", Toast.LENGTH_SHORT);
				passwordEdit.requestFocus();
			} else if (!codeRequested) {
				ToastUtil.showToast(this, "请先获取验证码", Toast.LENGTH_SHORT);
			} else {
				inputManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
				// Only the MD5 of the password is sent; the phone goes in as open id with login
				// type 0.
				IMLogin.BindThirdLoginPlatformInfo bindPhoneInfo = IMLogin.BindThirdLoginPlatformInfo
						.newBuilder()
						.setLoginAccessToken(Md5Utils.md5OfString(password))
						.setLoginOpenid(phone)
						.setLoginType(0)
						.build();
				// The reply to this call arrives as the plateform.change broadcast handled in
				// onAction.
				mServiceHelper.getIMService().getConfigManager().bindThirdPlatform(1, bindPhoneInfo, authCode);
				mDialog = ProgressDialog.show(this, "验证中。。。", "请稍候");
				mDialog.setCancelable(false);
				mDialog.setOnKeyListener(onKeyListener);
			}
		} else if (v.getId() == R.id.tt_register_header_back) {
			finish();
		}
	}

}
