/*
 * Reacts to upload message codes on the composer. 2002 starts one AsysUploadTask per selected
 * picture path under a progress dialog and counts each task in pendingUploads. 36 refreshes the
 * grid and closes the dialog once nothing is pending. 5008 closes the dialog and refreshes the
 * grid. 5012 shows a progress dialog whose text comes from the message bundle.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

import java.util.List;

final class CreateMessageHandler extends Handler {
  final ChannelMessageCreateActivity activity;

  CreateMessageHandler(ChannelMessageCreateActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);

    if (msg.what == 5008) {
      if (activity.mDialog != null && activity.mDialog.isShowing()) {
        activity.mDialog.dismiss();
        activity.mDialog = null;
      }
      activity.refreshPicGrid();
    } else if (msg.what == 2002) {
      // msg.obj must hold the list of selected picture paths, and each path is passed both to the
      // task constructor and to execute.
      List<String> selectedPatchList = (List<String>) msg.obj;
      if (activity.mDialog != null && activity.mDialog.isShowing()) {
        activity.mDialog.dismiss();
        activity.mDialog = null;
      }

      activity.mDialog = ProgressDialog.show(activity, "上传图片中。。。", "请稍候");
      activity.mDialog.setCancelable(true);

      for (int i = 0; i < selectedPatchList.size(); i++) {
        activity.new AsysUploadTask(selectedPatchList.get(i), 5).execute(
            selectedPatchList.get(i));
        // Each started task adds one to pendingUploads, so three paths raise the count by three,
        // and the 36 branch below waits for it to reach zero or below.
        activity.pendingUploads++;
      }

    } else if (msg.what == 5012) {
      Bundle bundle = msg.getData();
      // Missing keys fall back to empty strings, so the dialog still shows with a blank title or
      // body.
      String dialogTitle = bundle.getString("dialog_title", "");
      String dialogContent = bundle.getString("dialog_content", "");
      activity.mDialog = ProgressDialog.show(activity, dialogTitle, dialogContent);
      activity.mDialog.setCancelable(true);
    } else if (msg.what == 36) {

      activity.refreshPicGrid();

      // The picture grid refreshes on every 36. The dialog stays until nothing is pending, and the
      // failure toast shows only when failedUploads is nonzero; the count then starts again.
      if (activity.pendingUploads <= 0) {
        if (activity.mDialog != null && activity.mDialog.isShowing()) {
          activity.mDialog.dismiss();
          activity.mDialog = null;
        }
        if (activity.failedUploads != 0) {
          ToastUtil.showToast(activity, "上传失败了" + activity.failedUploads + "张图片", Toast.LENGTH_SHORT);
          activity.failedUploads = 0;
        }
      }

    }
  }
}
