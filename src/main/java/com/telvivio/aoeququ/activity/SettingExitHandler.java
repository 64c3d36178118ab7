/*
 * Handler that performs logout on message 430. It shows a non-cancelable spinner dialog with the
 * activity's key listener attached, stores it in mDialog, and then calls logout through the IM
 * service's login manager. The dialog goes up before logout so it covers the screen while logout
 * runs. Any other code is ignored.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.R;

final class SettingExitHandler extends Handler {
    final SettingActivity settingActivity;

    SettingExitHandler(SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 430) {
            settingActivity.mDialog = ProgressDialog.show(settingActivity, settingActivity.getString(R.string.exiting), settingActivity.getString(R.string.wait), true);
            settingActivity.mDialog.setCancelable(false);
            settingActivity.mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            settingActivity.mDialog.setOnKeyListener(settingActivity.onKeyListener);

            settingActivity.mServiceHelper.getIMService().getLoginManager().logout();
        }
    }
}
