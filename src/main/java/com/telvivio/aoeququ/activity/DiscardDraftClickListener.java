/*
 * Shows a confirm dialog asking whether to abandon the unsent tweet; the answer goes to
 * DiscardDraftCallback, which closes CreateTweetActivity only on confirm.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

/**
 * 弹出对话框
 */
final class DiscardDraftClickListener implements View.OnClickListener {
    final CreateTweetActivity activity;

    DiscardDraftClickListener(CreateTweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showConfirmDialog(activity, "放弃发布头条", "您的头条尚未发送，确定放弃吗",
                "放弃",
                "继续编辑",
                new DiscardDraftCallback(this));
    }
}
