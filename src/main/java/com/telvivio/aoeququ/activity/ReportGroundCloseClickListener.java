/*
 * Click listener that finishes ReportGroundActivity, closing the report screen without submitting
 * anything.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class ReportGroundCloseClickListener implements View.OnClickListener {
    final ReportGroundActivity reportGroundActivity;

    ReportGroundCloseClickListener(ReportGroundActivity activity) {
        reportGroundActivity = activity;
    }

    @Override
    public void onClick(View view) {
        reportGroundActivity.finish();
    }
}
