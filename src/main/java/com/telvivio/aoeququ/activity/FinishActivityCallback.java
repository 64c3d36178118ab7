/*
 * Confirm-dialog callback for the message composer: confirming finishes
 * ChannelMessageCreateActivity, and cancelling keeps the user on the screen unchanged.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class FinishActivityCallback implements ToastUtil.DialogCallback {
  final ChannelMessageCreateActivity activity;

  FinishActivityCallback(ChannelMessageCreateActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void cancelCallback(Object tag) {

  }

  @Override
  public final void confirmCallback(Object tag) {
    activity.finish();
  }
}
