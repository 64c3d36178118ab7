/*
 * Handles the send button of the channel message composer. A post with neither pictures nor text
 * is rejected. Otherwise a progress dialog that can't be cancelled is shown, and publishing runs
 * on a new thread through SendMessageRunnable.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.AssetReader;

final class CreateMessageClickListener implements View.OnClickListener {
  final ChannelMessageCreateActivity activity;

  CreateMessageClickListener(ChannelMessageCreateActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    String msg = AssetReader.trimNewlines(activity.inputText.getText().toString());

    // Pictures with empty text can be sent, and text alone is also enough.
    if (activity.picMd5s.isEmpty() && TextUtils.isEmpty(msg)) {
      ToastUtil.showToast(activity, "请输入内容", Toast.LENGTH_SHORT);
      activity.inputText.setText("");
    } else {
      // Any earlier dialog is closed before mDialog is replaced.
      if (activity.mDialog != null) {
        activity.mDialog.dismiss();
        activity.mDialog = null;
      }
      activity.mDialog = ProgressDialog.show(activity, "请稍候", "发送中");
      // A tap outside can't cancel the dialog, so key presses are left to the activity's
      // onKeyListener.
      activity.mDialog.setCancelable(false);
      activity.mDialog.setOnKeyListener(activity.onKeyListener);
      new Thread(new SendMessageRunnable(this)).start();
    }
  }
}
