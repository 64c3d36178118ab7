/*
 * On confirmation, shows a non-cancelable progress dialog and sends the stored
 * BindThirdLoginPlatformInfo to bindThirdPlatform with action code 2, where ThirdLoginAuthListener
 * uses 1. Cancelling does nothing, and the info is fixed at construction.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMLogin;

final class UnbindConfirmListener implements ToastUtil.DialogCallback {
    final ThirdLoginActivity activity;
    final IMLogin.BindThirdLoginPlatformInfo info;

    UnbindConfirmListener(ThirdLoginActivity activity, IMLogin.BindThirdLoginPlatformInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void cancelCallback(Object o) {

    }

    @Override
    public final void confirmCallback(Object o) {
        activity.mDialog = ProgressDialog.show(activity, "解绑中。。。", activity.getString(R.string.wait));
        activity.mDialog.setCancelable(false);//不能取消
        activity.mDialog.setOnKeyListener(((ThirdLoginActivity)activity).onKeyListener);//拦截back按钮
        UserManager.getInstance().bindThirdPlatform(2, info, "");
    }
}
