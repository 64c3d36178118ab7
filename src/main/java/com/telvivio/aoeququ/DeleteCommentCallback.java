/*
 * Confirm handler for BaseActivity's delete-comment dialog. It keeps the comment, list position
 * and type given by showDeleteComment. On confirm it sends them through TweetManager; cancel does
 * nothing.
 */
package com.telvivio.aoeququ;

import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;

final class DeleteCommentCallback implements ToastUtil.DialogCallback {
    final BaseActivity activity;
    final IMTweet.commentInfo commentInfo;
    final int commentPosition;
    final int commentType;

    DeleteCommentCallback(BaseActivity baseActivity, IMTweet.commentInfo comment, int position, int type) {
        activity = baseActivity;
        commentInfo = comment;
        commentPosition = position;
        commentType = type;
    }

    @Override public final void cancelCallback(Object data) {

    }

    /**
     * The stored position and type are passed on unchanged, together with the comment's own id and
     * content.
     */
    @Override public final void confirmCallback(Object data) {

        // 删除评论
        TweetManager.getInstance().replyComment(commentInfo, commentPosition, 2, commentInfo.getCommentId(),
                commentInfo.getCommentContent(), 2, commentType);
    }
}
