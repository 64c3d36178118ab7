/*
 * Item click listener for the report-reason list. The last entry switches to free text: it sets
 * submitting, shows reasonLayout and clears reasonText so ReportSubmitClickListener reads the
 * typed text instead. Any other entry hides the layout and uses that reason's title as reasonText.
 * Both paths mark the selection and send 3011 so the adapter refreshes; with five reasons, for
 * example, only position 4 opens the text box.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

final class ReportGroundItemClickListener implements AdapterView.OnItemClickListener {
    final ReportGroundActivity reportGroundActivity;

    ReportGroundItemClickListener(ReportGroundActivity activity) {
        reportGroundActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == reportGroundActivity.reasons.size() - 1) {
            reportGroundActivity.submitting = true;

            reportGroundActivity.reasonLayout.setVisibility(View.VISIBLE);
            reportGroundActivity.reasonText = "";

            reportGroundActivity.selectReason(position);
            reportGroundActivity.handler.sendEmptyMessage(3011);
        } else {
            reportGroundActivity.submitting = false;

            reportGroundActivity.reasonLayout.setVisibility(View.GONE);
            reportGroundActivity.reasonText = reportGroundActivity.reasons.get(position).title;

            reportGroundActivity.selectReason(position);
            reportGroundActivity.handler.sendEmptyMessage(3011);
        }
    }
}
