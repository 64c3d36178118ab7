/*
 * Close button of CommentListActivity's title bar; a click finishes the activity.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * 标题栏关闭按钮
 */
final class CommentListFinishListener implements View.OnClickListener {
    final CommentListActivity activity;

    CommentListFinishListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
