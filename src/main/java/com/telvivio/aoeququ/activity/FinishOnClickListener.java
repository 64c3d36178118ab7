package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * 关闭按钮
 */
final class FinishOnClickListener implements View.OnClickListener {
    final ChooseGiftActivity activity;

    FinishOnClickListener(ChooseGiftActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the gift chooser with no confirmation.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
