/*
 * Close button handler for FeedbackActivity; a click finishes the activity.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * 关闭按钮
 */
final class FeedbackFinishListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackFinishListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
