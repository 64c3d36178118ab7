/*
 * Validates the first registration step and sends the verification check. It copies the phone,
 * code, password and invite code from their fields, and the first failing rule shows a toast and
 * focuses its field. Once all rules pass, it parses the code as an int, calls checkAuthCode and
 * shows a non-cancelable progress dialog. The phone and password saved here are reused by the
 * final register call in RegisterActivity$10.
 */
package com.telvivio.aoeququ.activity.register;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

class RegisterActivity$28 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$28(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.this$0.mPhoneNumber = this.this$0.phoneEditText.getText().toString().trim();
        this.this$0.mAuthcode = this.this$0.authcodEditText.getText().toString().trim();
        // The password is not trimmed, so leading and trailing spaces count toward its length.
        this.this$0.mPassWord = this.this$0.passwordEditText.getText().toString();
        this.this$0.inviteCode = this.this$0.inviteEditText.getText().toString();
        if (TextUtils.isEmpty(this.this$0.inviteCode))
            this.this$0.inviteCode = "";
        if (TextUtils.isEmpty(this.this$0.mPhoneNumber))
        {
            ToastUtil.showToast(this.this$0, "请输入手机号", Toast.LENGTH_SHORT);
            this.this$0.phoneEditText.requestFocus();
        }
        else if (TextUtils.isEmpty(this.this$0.mAuthcode))
        {
            ToastUtil.showToast(this.this$0, "请输入收到的验证码", Toast.LENGTH_SHORT);
            this.this$0.authcodEditText.requestFocus();
        }
        else if (TextUtils.isEmpty(this.this$0.mPassWord))
        {
            ToastUtil.showToast(this.this$0, "请输入密码", Toast.LENGTH_SHORT);
            this.this$0.passwordEditText.requestFocus();
        }
        else if ((this.this$0.mPassWord.length() < 6) || (this.this$0.mPassWord.length() > 18))
        {
            ToastUtil.showToast(this.this$0, "密码长度必须大于6小于18", Toast.LENGTH_SHORT);
            this.this$0.passwordEditText.requestFocus();
        }
        else if (!this.this$0.isGetAuthCode)
        {
            ToastUtil.showToast(this.this$0, "请先获取验证码", Toast.LENGTH_SHORT);
        }
        else
        {
            int authCode;
            try
            {
                // Integer.valueOf throws for non-digits or values beyond int range, such as 12a4
                // or 99999999999. The catch below then shows a toast, and no request is sent.
                authCode = Integer.valueOf(this.this$0.mAuthcode).intValue();
            }
            catch (NumberFormatException e)
            {
                ToastUtil.showToast(this.this$0, "验证码格式不对！", Toast.LENGTH_SHORT);
                return;
            }
            this.this$0.inviteCode = this.this$0.inviteEditText.getText().toString();
            this.this$0.inputManager.hideSoftInputFromWindow(this.this$0.passwordEditText.getWindowToken(), 0);
            this.this$0.mTTServiceHelper.getService().getRegisterManager().checkAuthCode(authCode, this.this$0.mPhoneNumber);
            this.this$0.mDialog = ProgressDialog.show(this.this$0, "验证中。。。", "请稍候");
            this.this$0.mDialog.setCancelable(false);
            this.this$0.mDialog.setOnKeyListener(this.this$0.onKeyListener);
        }
    }
}
