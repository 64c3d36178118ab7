/*
 * Handler that PersonInfoActivity posts two codes to. A message with what 35 shows a short failure
 * toast. A message with what 430 shows a non-cancelable progress dialog and then asks the IM
 * service's login manager to log out. The dialog is stored in the activity's mDialog, where the
 * shared progressKeyListener can later dismiss it.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class PersonInfoHandler extends Handler {

    final PersonInfoActivity activity;

    PersonInfoHandler(PersonInfoActivity personInfoActivity) {
        this.activity = personInfoActivity;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        if (msg.what == 35) {
            ToastUtil.showToast(this.activity, "上传图片失败", Toast.LENGTH_SHORT);
        } else if (msg.what == 430) {
            this.activity.mDialog = ProgressDialog.show(this.activity, this.activity
                    .getString(R.string.exiting), this.activity.getString(R.string.wait), true);
            this.activity.mDialog.setCancelable(false);
            this.activity.mDialog.setProgressStyle(R.style.dialog);
            this.activity.mDialog.setOnKeyListener(this.activity.progressKeyListener);
            this.activity.mServiceHelper.getIMService().getLoginManager().logout();
        }
    }
}
