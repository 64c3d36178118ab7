/*
 * Dialog answer handler for FeedbackActivity: confirming finishes the activity, and cancelling
 * leaves it open.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

/**
 * 退出
 */
final class FeedbackExitCallback implements ToastUtil.DialogCallback {
    final FeedbackActivity activity;

    FeedbackExitCallback(FeedbackActivity activity) {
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
