/*
 * Turns a tap on the comment input button of a channel tweet into a sent comment. It trims
 * newlines from the typed text and builds an IMTweet.commentInfo authored by the logged-in user,
 * also naming activity.replyUser when one is set. The comment is kept in activity.recentComment,
 * sent through TweetManager.replyComment, and a blocking progress dialog is shown.
 * activity.isCommenting is set before sending, so later taps do nothing until something else
 * clears it.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.JavaBean2ProtoBuf;
import com.telvivio.aoeququ.util.AssetReader;

final class ChannelCommentClickListener implements BaseTweetView.OnElementClickListener {
    final ChannelActivity activity;

    ChannelCommentClickListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onElementClickListener(int arg0, Object arg1, Object arg2) {

        // Only the comment input button is handled; every other element id falls through with no
        // effect.
        if (arg0 == R.id.tt_tweet_stub_comment_input_btn) {
            // A send already in progress makes the tap a no-op.
            if (activity.isCommenting) {

            } else { //发送文字评论
                String content = AssetReader.trimNewlines((String) arg1);
                // Text that is empty after trimming returns here, so nothing is built and
                // isCommenting stays false.
                if (TextUtils.isEmpty(content)) {
                    return;
                } else {
                    // With a reply target the comment also carries the commented author; the
                    // comment id is left at 0 in both branches.
                    if (activity.replyUser != null) {
                        activity.recentComment = IMTweet.commentInfo.newBuilder().setCommentContent(content).setCommentAuthorInfo
                                (JavaBean2ProtoBuf.getUserSimpleInfoFromUser(ContactCache
                                        .getInstance().getLoginUser())).setBeCommentedAuthorInfo(JavaBean2ProtoBuf
                                .getUserSimpleInfoFromUser(activity.replyUser)).setCommentId
                                (0).build();
                    } else {
                        activity.recentComment = IMTweet.commentInfo.newBuilder().setCommentContent(content).setCommentAuthorInfo
                                (JavaBean2ProtoBuf.getUserSimpleInfoFromUser(ContactCache
                                        .getInstance().getLoginUser())).setCommentId(0).build();
                    }
                }


                activity.isCommenting = true;
                // The selected tweet's id, replyCommentId and channelId are read from the activity
                // at send time; the other numeric arguments are fixed.
                TweetManager.getInstance().replyComment(activity.recentComment, activity.selectedTweet.getTweetId(), 1, activity.replyCommentId, content, 2, activity.channelId);
                activity.mDialog = ProgressDialog.show(activity, activity.getString(R.string.sending), activity
                        .getString(R.string.wait));
                activity.mDialog.setCancelable(false);//不能取消
                activity.mDialog.setOnKeyListener(((ChannelActivity)activity).onKeyListener);//拦截back按钮
            }

        }

    }

    @Override
    public final void onElementLongClickListener(BaseTweetView.ClickItem arg0, Object arg1, Object arg2) {

    }
}
