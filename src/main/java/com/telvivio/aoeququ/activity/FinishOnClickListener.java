/*
 * Close-button handler shared by ChooseGiftActivity and FillUniversityActivity; both constructors
 * store the activity as a plain Activity, and a click finishes it.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * 关闭按钮
 */
final class FinishOnClickListener implements View.OnClickListener {
    final android.app.Activity activity;

    FinishOnClickListener(ChooseGiftActivity activity) {
        this.activity = activity;
    }

    FinishOnClickListener(FillUniversityActivity filluniversityactivity) {
        activity = filluniversityactivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
