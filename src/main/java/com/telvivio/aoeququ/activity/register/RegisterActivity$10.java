/*
 * Validates the profile step and then submits the registration. Checks run in a fixed order:
 * nickname, sex, birthday, avatar URL, then city. The first failing check shows its own message
 * and nothing is sent. Only when every check passes does it call the register manager with the
 * collected fields and show a non-cancelable progress dialog.
 */
package com.telvivio.aoeququ.activity.register;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

class RegisterActivity$10 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$10(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (TextUtils.isEmpty(this.this$0.mNickName.getText().toString().trim()))
        {
            ToastUtil.showResourceToast(this.this$0, R.string.selectnickname);
        }
        else if (this.this$0.sex == 0)
        {
            // sex stays 0 until the sex popup sets it to 1 (RegisterActivity$21) or 2
            // (RegisterActivity$22).
            ToastUtil.showResourceToast(this.this$0, R.string.selectsex);
        }
        else if (TextUtils.isEmpty(this.this$0.mBirthday.getText().toString()))
        {
            ToastUtil.showResourceToast(this.this$0, R.string.selectbirthday);
        }
        else if (TextUtils.isEmpty(this.this$0.avatorUrl))
        {
            // An empty avatorUrl covers two cases: no bitmap has been chosen yet, or a bitmap
            // exists whose upload has not yet produced a URL.
            if (this.this$0.avator == null)
            {
                this.this$0.showNoticeAlert("您还没选择头像！");
            }
            else
            {
                this.this$0.showNoticeAlert("头像上传中！");
                // A new upload starts only when no task exists and uploadTime is 0, so repeated
                // taps while a task is pending do not start another one.
                if ((this.this$0.uploadTask == null) && (this.this$0.uploadTime == 0))
                {
                    this.this$0.uploadTime = 5;
                    this.this$0.uploadTask = this.this$0.new AsysUploadTask();
                    this.this$0.uploadTask.execute(new Bitmap[] { this.this$0.avator });
                }
            }
        }
        else if (TextUtils.isEmpty(this.this$0.mCityText.getText().toString()))
        {
            ToastUtil.showResourceToast(this.this$0, R.string.selectcity);
        }
        else
        {
            // mPhoneNumber and mPassWord come from the first step in RegisterActivity$28. cityCode
            // holds the block label set in RegisterActivity$19, or the district label if no block
            // was confirmed.
            this.this$0.mTTServiceHelper.getService().getRegisterManager().register(this.this$0.mPhoneNumber, this.this$0.mPassWord, this.this$0.cityCode, this.this$0.mNickName.getText().toString().trim(), this.this$0.sex, this.this$0.birthdayFormate, this.this$0.avatorUrl, this.this$0.register_type);
            this.this$0.mDialog = ProgressDialog.show(this.this$0, "注册中。。。", "请稍后。。。");
            this.this$0.mDialog.setCancelable(false);
            this.this$0.mDialog.setOnKeyListener(this.this$0.onKeyListener);
        }
    }
}
