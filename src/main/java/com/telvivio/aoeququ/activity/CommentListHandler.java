/*
 * Scrolls CommentListActivity's list on request: a message with what 2000 moves the selection to
 * arg1, and other messages only get base handling.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

/**
 * 异步消息处理
 */
final class CommentListHandler extends Handler {
    final CommentListActivity activity;

    CommentListHandler(CommentListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2000) {
            // arg1 is a ListView position, so any header views count toward it.
            int selection = msg.arg1;
            ((ListView) activity.listView.getRefreshableView()).setSelection(selection);
        }
    }
}
