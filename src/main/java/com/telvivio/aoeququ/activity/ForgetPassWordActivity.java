/*
 * Runs the password-reset screen: the user requests a phone verification code, then submits the
 * phone, code and a new password. Both requests go through the IM service's group manager and show
 * a progress dialog that cannot be cancelled. Their results come back as broadcasts to onAction,
 * which closes the dialog and shows an outcome toast or, for a code that was sent, starts the
 * resend countdown. onCreate registers the two broadcast actions before it wires the views, and
 * onDestroy disconnects them.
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
import com.telvivio.aoeququ.activity.crypto.ResendCountDownTimer;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ForgetPassWordActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The phone and code are trimmed when Next is tapped; the password is stored as typed.
	 */
	private String phone;
	private String authCode;
	private String password;
	private EditText phoneEdit;
	private EditText authCodeEdit;
	private EditText passwordEdit;
	/**
	 * Set true as soon as a code request is sent, before any reply, and nothing in this class sets
	 * it false again.
	 */
	private boolean authCodeSent;
	private Handler handler;
	/**
	 * Created last in onCreate with the get-code view and the handler; only a code broadcast with
	 * result_code 0 starts it.
	 */
	private ResendCountDownTimer authCodeTimer;
	private Button nextButton;
	private TextView getAuthCodeView;
	
	
	private View headerView = null;
	private View backButton = null;
	private TextView backText = null;
	private TextView titleText = null;
	private TextView nextText = null;
	
	@Override
	protected void initHandler() {
		// This must run before authCodeTimer is built in onCreate, because the timer receives this
		// handler.
		handler = new ForgetPasswordHandler(this);

	}
	
	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver mBroadcastReceiver) {
		super.onAction(action, intent, mBroadcastReceiver);
		// Reply to the code request; a missing result_code extra reads as -1 and is treated as
		// failure, so result_string is shown.
		if (action.equals("com.telvivio.aoeququ.imlib.get.phone.authcode.register")) {// 注册发验证码返回
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			int result_code = intent.getIntExtra("result_code", -1);
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			// Only on success does the resend countdown start; on failure the get-code view is not
			// touched.
			if (result_code == 0) {
				authCodeTimer.start();
			} else {
				ToastUtil.showToast(this, intent.getStringExtra("result_string"), Toast.LENGTH_SHORT);
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.reset.phone")) {// 注册密码重置结果返回
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			int result_code = intent.getIntExtra("result_code", -1);
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			if (result_code == 0) {
				ToastUtil.showToast(this, "修改成功", Toast.LENGTH_SHORT);
				
			} else {
				ToastUtil.showToast(this, intent.getStringExtra("result_string"), Toast.LENGTH_SHORT);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tt_register_btn_next) {
			phone = phoneEdit.getText().toString().trim();
			authCode = authCodeEdit.getText().toString().trim();
			// The password is not trimmed, so leading or trailing spaces are part of it and count
			// toward the length check.
			password = passwordEdit.getText().toString();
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
			} else {
				// This is checked only after every field passes, so field errors are reported
				// before the prompt to request a code.
				if (!authCodeSent) {
					ToastUtil.showToast(this, "请先获取验证码", Toast.LENGTH_SHORT);
				} else {
					inputManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
					// The result arrives later as the reset broadcast, and onAction then dismisses
					// the dialog opened below.
					mServiceHelper.getIMService().getGroupManager().resetPassword(phone, authCode, password);
					mDialog = ProgressDialog.show(ForgetPassWordActivity.this, "验证中。。。", "请稍候");
					mDialog.setCancelable(false);
					mDialog.setOnKeyListener(onKeyListener);
				}
			}
		} else if (v.getId() == R.id.tt_register_getauthcode) {
			String phoneNumber = phoneEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNumber)) {
				mServiceHelper.getIMService().getGroupManager().requestPhoneAuthCode(phoneNumber);
				// Set here before any reply, so a code request that fails still counts as sent for
				// the Next check.
				authCodeSent = true;// 表示已经发送请求了
				inputManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
				// Closed by onAction when the code broadcast arrives.
				mDialog = ProgressDialog.show(ForgetPassWordActivity.this, "请稍等...", "", true);
				mDialog.setCancelable(false);
				mDialog.setOnKeyListener(onKeyListener);
			} else {
				ToastUtil.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
				phoneEdit.requestFocus();
			}
		}else if(v.getId() == R.id.tt_register_header_back){
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_forget_password);
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add("com.telvivio.aoeququ.imlib.get.phone.authcode.register");
		actionList.add("com.telvivio.aoeququ.imlib.action.reset.phone");
		// Subscribes to exactly the two actions that onAction handles; onDestroy undoes this with
		// disconnect.
		mServiceHelper.connect(this, actionList, -1, this);
		
		initHandler();
		
		headerView = findViewById(R.id.tt_forget_password_header);
		backText = (TextView) headerView.findViewById(R.id.tt_register_header_back_text);
		backText.setText(R.string.top_left_back);
		backButton = headerView.findViewById(R.id.tt_register_header_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) headerView.findViewById(R.id.tt_register_header_title);
		titleText.setText(R.string.recover_password);
		nextText = (TextView) headerView.findViewById(R.id.tt_register_header_next);
		nextText.setVisibility(View.GONE);
		
		phoneEdit = (EditText) findViewById(R.id.register_et_phone);
		authCodeEdit = (EditText) findViewById(R.id.register_et_authcode);
		passwordEdit = (EditText) findViewById(R.id.register_et_password);
		getAuthCodeView = (TextView) findViewById(R.id.tt_register_getauthcode);
		getAuthCodeView.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.tt_register_btn_next);
		nextButton.setOnClickListener(this);
		
		// Built after initHandler so that a non-null handler is passed in.
		authCodeTimer = new ResendCountDownTimer(getAuthCodeView, handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 反注册
		mServiceHelper.disconnect(this);
	}
	
	@Override
	public void onIMServiceConnected() {

	}

}
