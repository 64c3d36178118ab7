/*
 * Dialog answer handler for CreateTweetActivity: confirming finishes the activity, and cancelling
 * does nothing, so the user stays on the screen.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

/**
 * 退出 && 放弃
 */
final class ExitConfirmCallback implements ToastUtil.DialogCallback {
    final CreateTweetActivity activity;

    ExitConfirmCallback(CreateTweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancelCallback(Object data) {

    }

    @Override
    public void confirmCallback(Object data) {
        activity.finish();
    }
}
