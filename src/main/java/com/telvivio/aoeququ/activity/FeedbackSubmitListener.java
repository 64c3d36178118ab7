/*
 * Sends the feedback text. Non-empty trimmed input is prefixed with the login user id, added as a
 * user reply and synced, while a blocking progress dialog is shown. Empty input only shows a
 * toast.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.AssetReader;

/**
 * 提交反馈意见
 */
final class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String input = AssetReader.trimNewlines(activity.feedbackEdit.getText().toString());

        if (!TextUtils.isEmpty(input)) {
            // content is kept on the activity because FeedbackSyncListener compares the newest
            // reply against it, e.g. "[用户:42]\nhello", to decide between the success and failure
            // dialogs.
            activity.content = "[用户:"
                    + ContactCache.getInstance().getLoginUserId()
                    + "]\n"
                    + input;
            activity.conversation.addUserReply(activity.content);
            activity.syncConversation();
            // FeedbackSyncListener dismisses and clears this dialog when its send callback runs.
            activity.mDialog = ProgressDialog.show(activity, activity.getString(R.string.feeding_back), activity.getString(R.string.wait));
            activity.mDialog.setCancelable(false);
            activity.mDialog.setOnKeyListener(activity.onKeyListener);
        } else {
            ToastUtil.showToast(activity, "您还没输入反馈", Toast.LENGTH_SHORT);
        }
    }
}
