/*
 * Opens the profile of a comment's author when the view is clicked. The user id comes from the
 * comment notification, and the adapter's context opens the screen.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;

final class CommentAuthorClickListener implements View.OnClickListener {
    final CommentNotifyAdapter host;
    final IMTweet.CommentNotifyMessage comment;

    CommentAuthorClickListener(CommentNotifyAdapter commentNotifyAdapter,
                               IMTweet.CommentNotifyMessage message) {
        this.host = commentNotifyAdapter;
        this.comment = message;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.openUserDetail(this.host.context, this.comment.getCommentInfo().getCommentAuthorInfo().getUserId());
    }
}
