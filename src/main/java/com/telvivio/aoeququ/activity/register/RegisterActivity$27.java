/*
 * Handles a request for a verification code. With a non-empty trimmed phone number, it asks the
 * register manager to send a code and notes that one was requested. It then hides the keyboard and
 * shows a non-cancelable progress dialog. With an empty number it shows a toast and focuses the
 * phone field instead.
 */
package com.telvivio.aoeququ.activity.register;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

class RegisterActivity$27 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$27(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        String phone = this.this$0.phoneEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(phone))
        {
            this.this$0.mTTServiceHelper.getService().getRegisterManager().requestAuthCode(phone);
            // RegisterActivity$28 checks isGetAuthCode and refuses to verify until a code has been
            // requested here.
            this.this$0.isGetAuthCode = true;
            this.this$0.inputManager.hideSoftInputFromWindow(this.this$0.phoneEditText.getWindowToken(), 0);
            this.this$0.mDialog = ProgressDialog.show(this.this$0, "请稍等...", "", true);
            this.this$0.mDialog.setCancelable(false);
            this.this$0.mDialog.setOnKeyListener(this.this$0.onKeyListener);
        }
        else
        {
            ToastUtil.showToast(this.this$0, "请输入手机号", Toast.LENGTH_SHORT);
            this.this$0.phoneEditText.requestFocus();
        }
    }
}
