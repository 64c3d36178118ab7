/*
 * Click listener that submits a complaint for the activity's session. In free-text mode the reason
 * comes from textInput with newlines trimmed by AssetReader.trimNewlines; otherwise it is the
 * title picked in the list. A non-empty reason is sent through TweetManager.reportComplaint and a
 * non-cancelable progress dialog is shown; an empty one only shows a toast asking the user to
 * choose a reason.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.AssetReader;

final class ReportSubmitClickListener implements View.OnClickListener {
    final ReportGroundActivity reportGroundActivity;

    ReportSubmitClickListener(ReportGroundActivity activity) {
        reportGroundActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // The text box is read only in free-text mode, so a reason picked from the list is never
        // overwritten by an empty input.
        if (reportGroundActivity.submitting) {
            reportGroundActivity.reasonText = reportGroundActivity.textInput.getText().toString();
            reportGroundActivity.reasonText = AssetReader.trimNewlines(reportGroundActivity.reasonText);
        }
        if (!TextUtils.isEmpty(reportGroundActivity.reasonText)) {
            TweetManager.getInstance().reportComplaint(reportGroundActivity.sessionType, reportGroundActivity.sessionId, reportGroundActivity.reasonText);

            reportGroundActivity.mDialog = ProgressDialog.show(reportGroundActivity, reportGroundActivity.getString(R.string.reporting), reportGroundActivity.getString(R.string.wait));
            reportGroundActivity.mDialog.setCancelable(false);
            reportGroundActivity.mDialog.setOnKeyListener(reportGroundActivity.onKeyListener);
        } else {
            String message = "请选择举报原因";
            ToastUtil.showToast(reportGroundActivity, message, Toast.LENGTH_SHORT);
        }
    }
}
