package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.R;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

final class FeedbackSyncListener implements SyncListener {
    final FeedbackActivity activity;

    FeedbackSyncListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendUserReply(List<Reply> replyList) {
        // The dialog may be absent, so it is dismissed and cleared only if it exists.
        if (activity.mDialog != null) {
            activity.mDialog.dismiss();
            activity.mDialog = null;
        }
        // Expects a non-empty list, because only the newest reply is checked.
        Reply reply = replyList.get(replyList.size() - 1);
        // Success means the newest reply's content equals content exactly.
        if (reply.content.equals(activity.content)) {
            activity.showResultDialog(activity.getString(R.string.feed_back_success));
        } else {
            activity.showResultDialog(activity.getString(R.string.feed_back_fail));
        }
    }

    @Override
    public void onReceiveDevReply(List<Reply> list) {

    }
}
