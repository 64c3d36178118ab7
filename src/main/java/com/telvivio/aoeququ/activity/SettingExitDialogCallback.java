/*
 * Dialog callback for the exit prompt: confirming sends message 430 to SettingActivity's handler,
 * and SettingExitHandler handles 430 by logging out; cancelling does nothing.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class SettingExitDialogCallback implements ToastUtil.DialogCallback {
    final SettingActivity settingActivity;

    SettingExitDialogCallback(SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public void confirmCallback(Object object) {
        settingActivity.handler.sendEmptyMessage(430);
    }

    @Override
    public void cancelCallback(Object object) {

    }
}
