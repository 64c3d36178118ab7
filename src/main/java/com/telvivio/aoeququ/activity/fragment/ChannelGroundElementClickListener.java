/*
 * Handles element clicks from tweet views on the channel ground, and only the comment send button
 * does anything. It trims the typed text and rejects empty input with a toast. Otherwise it builds
 * a commentInfo with the logged-in user as author, adding the fragment's replyUser as the
 * commented-on user when one is set. It then sends it through TweetManager.replyComment and shows
 * a progress dialog that cannot be cancelled. The fragment's commentSending flag guards the send,
 * and long clicks are ignored.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.JavaBean2ProtoBuf;
import com.telvivio.aoeququ.util.AssetReader;

final class ChannelGroundElementClickListener implements BaseTweetView.OnElementClickListener {
     final ChannelGroundFragment fragment;

    ChannelGroundElementClickListener(ChannelGroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onElementClickListener(int elementId, Object itemInfo, Object param2) {
        // The flag stops a second send from starting while this one is being built; other element
        // ids, and clicks made while the flag is set, fall through with no effect.
        if (elementId == R.id.tt_tweet_stub_comment_input_btn && !fragment.commentSending) {
            fragment.commentSending = true;
            // For this element id itemInfo must be the input text: a value that is not a String
            // throws ClassCastException here.
            String msg = AssetReader.trimNewlines((String) itemInfo);
            if (TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(fragment.getActivity(), "评论不能为空",
                        Toast.LENGTH_SHORT);
                // On empty input the popup text is cleared and the flag is released, so the user
                // can type again without a dialog appearing.
                fragment.inputPopup.clearText();
                fragment.commentSending = false;
            } else {
                if (fragment.replyUser != null) {
                    // Reply case: the comment records both the author and the replied-to user; the
                    // comment id is 0 in both branches.
                    fragment.selectedComment = IMTweet.commentInfo.newBuilder()
                            .setCommentContent(msg)
                            .setCommentAuthorInfo(
                                    JavaBean2ProtoBuf.getUserSimpleInfoFromUser(ContactCache
                                            .getInstance().getLoginUser()))
                            .setBeCommentedAuthorInfo(
                                    JavaBean2ProtoBuf.getUserSimpleInfoFromUser(fragment.replyUser))
                            .setCommentId(0).build();

                } else {
                    fragment.selectedComment = IMTweet.commentInfo.newBuilder()
                            .setCommentContent(msg)
                            .setCommentAuthorInfo(
                                    JavaBean2ProtoBuf.getUserSimpleInfoFromUser(ContactCache
                                            .getInstance().getLoginUser())).setCommentId(0).build();
                }

                // selectedTweet must be non-null here, because its tweet id names the target;
                // replyCommentId and msg are passed along as they stand.
                TweetManager.getInstance().replyComment(fragment.selectedComment,
                        fragment.selectedTweet.getTweetId(), 1, fragment.replyCommentId, msg,
                        2, 0);

                // The flag is cleared as soon as replyComment returns, so from then on the
                // progress dialog, not the flag, holds off further input.
                fragment.commentSending = false;
                fragment.progressDialog = ProgressDialog.show(fragment.getActivity(),
                        fragment.getString(R.string.sending), fragment.getString(R.string.wait));
                // A dialog that cannot be cancelled stays up on back press; the fragment's
                // keyListener receives its key events instead.
                fragment.progressDialog.setCancelable(false);
                fragment.progressDialog.setOnKeyListener(fragment.keyListener);
            }
        }
    }

    @Override
    public final void onElementLongClickListener(BaseTweetView.ClickItem item, Object param2,
            Object param3) {
    }
}
