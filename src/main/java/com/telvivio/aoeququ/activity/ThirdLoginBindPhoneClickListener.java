/*
 * Click listener for the phone-binding row. When phoneBound is true it only shows a toast saying
 * unbinding a phone number is not supported yet; otherwise it opens BindPhoneActivity.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class ThirdLoginBindPhoneClickListener implements View.OnClickListener {
    final ThirdLoginActivity thirdLoginActivity;

    ThirdLoginBindPhoneClickListener(ThirdLoginActivity activity) {
        thirdLoginActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (thirdLoginActivity.phoneBound) {
            String message = "暂时不支持解绑手机号";
            ToastUtil.showToast(thirdLoginActivity, message, Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(thirdLoginActivity, BindPhoneActivity.class);
            thirdLoginActivity.startActivity(intent);
        }
    }
}
