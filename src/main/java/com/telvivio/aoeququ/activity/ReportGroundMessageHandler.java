/*
 * Handler for ReportGroundActivity: message 3011 points the adapter at the activity's reasons list
 * and calls notifyDataSetChanged, so the list redraws after a reason is selected.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;

final class ReportGroundMessageHandler extends Handler {
    final ReportGroundActivity reportGroundActivity;

    ReportGroundMessageHandler(ReportGroundActivity activity) {
        reportGroundActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 3011) {
            reportGroundActivity.adapter.reasons = reportGroundActivity.reasons;
            reportGroundActivity.adapter.notifyDataSetChanged();
        }
    }
}
