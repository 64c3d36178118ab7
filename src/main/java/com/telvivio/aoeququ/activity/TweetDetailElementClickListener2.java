/*
 * Routes element clicks on the tweet detail screen by view id. Praise calls operateComment, the
 * comment button opens or closes the comment input, tapping a listed comment opens the input as a
 * reply to its author, and the user view opens a profile. Share sets up content and shows a share
 * popup, and the input button sends. Reply state lives on the activity in author, commentIndex and
 * commentsLoaded: the reply branch sets them, the send branch reads them, then resets all three
 * after each non-empty send.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.share.ShareHelper;
import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.activity.view.SharePopupWindow;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.protobuf.help.JavaBean2ProtoBuf;
import com.telvivio.aoeququ.protobuf.help.ProtoBuf2Entity;
import com.telvivio.aoeququ.util.AssetReader;
import com.telvivio.aoeququ.util.CommonUtils;

final class TweetDetailElementClickListener2 implements BaseTweetView.OnElementClickListener {
    final TweetDetailActivity activity;

    TweetDetailElementClickListener2(TweetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onElementClickListener(int tweetOperationPraise, Object arg1, Object arg2) {

        // When getIsSelfPraise returns 1 the second argument is 2, otherwise 1; the other
        // arguments are the same in both calls.
        if (tweetOperationPraise == R.id.tt_tweet_operation_praise) {
            if (activity.tweetInfo.getIsSelfPraise() == 1) {
                TweetManager.getInstance().operateComment(activity.tweetInfo.getTweetId(), 2, 1, 0);
            } else {
                TweetManager.getInstance().operateComment(activity.tweetInfo.getTweetId(), 1, 1, 0);
            }
        } else if (tweetOperationPraise == R.id.tt_tweet_operation_comment) {

            // commentsLoaded acts as the open flag for the input here: true closes it and hides
            // the keyboard, false opens it for a plain comment.
            if (activity.commentsLoaded) {
                activity.commentsLoaded = false;
                activity.author = null;
                activity.commentInput.setVisibility(View.GONE);
                activity.inputManager.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
                activity.commentIndex = 0;
            } else {
                // Opening clears author and sets commentIndex to 0, so a send from here is a plain
                // comment and not a reply left over from an earlier tap.
                activity.commentsLoaded = true;
                activity.author = null;
                activity.commentInput.setVisibility(View.VISIBLE);
                activity.commentInput.setHint("评论");
                activity.inputManager.toggleSoftInput(0, InputMethodManager.RESULT_SHOWN);
                activity.commentInput.requestFocus();
                activity.commentIndex = 0;


            }
        } else if (tweetOperationPraise == R.id.tt_tweet_detail_praise_listview) { // 回复某个人的评论

            // arg1 must be a boxed Integer that is a valid index into the tweet's comment list.
            int position = (Integer) arg1;
            IMTweet.commentInfo commentInfo = activity.tweetInfo.getCommentInfos(position);
            if (commentInfo != null) {
                activity.author = ProtoBuf2Entity.getUsersFromSimpleUserInfo(commentInfo.getCommentAuthorInfo());
                activity.commentsLoaded = true;

                // Tapping one's own comment starts no reply: author is cleared and commentIndex
                // set to 0, so the input acts as a plain comment.
                if (activity.author.getUserId() == ContactCache.getInstance().getLoginUserId()) {
                    activity.commentInput.setHint("评论");
                    activity.commentIndex = 0;
                    activity.author = null;
                } else {
                    activity.commentInput.setHint("回复:" + activity.author.getName());
                    // commentIndex is what the send branch below passes to replyComment.
                    activity.commentIndex = commentInfo.getCommentId();
                }
                // Both outcomes open the input and keyboard with commentsLoaded true, so the
                // comment button's next tap closes it.
                activity.commentInput.setVisibility(View.VISIBLE);
                activity.inputManager.toggleSoftInput(0, InputMethodManager
                        .RESULT_SHOWN);
                activity.commentInput.requestFocus();
            }
        } else if (tweetOperationPraise == R.id.tt_tweet_user_info_view) {
            // arg1 must be a Users instance here, or the cast fails.
            Users s = (Users) arg1;
            ToastUtil.openUserDetail(activity, s.getUserId());
        } else if (tweetOperationPraise == R.id.tt_tweet_operation_share) { // 分享功能

            // Both configShareContent and the share popup run on each tap, in that order; the tweet
            // is put in TweetCache before the popup opens.
            CommonUtils.configShareContent(activity, activity.tweetInfo, activity.socialService);

            TweetCache.getInstance().setDetailTweet(activity.tweetInfo);
            // A new ShareHelper and SharePopupWindow are built on every tap, replacing any earlier
            // activity.sharePopup.
            ShareHelper helper = new ShareHelper(activity, activity.socialService, activity.tweetInfo);
            activity.sharePopup = new SharePopupWindow(activity, helper);
            activity.sharePopup.showAtLocation((View) activity.findViewById(R.id.tt_activity_tweet_detail_view), Gravity.BOTTOM, 0, 0);
        } else if (tweetOperationPraise == R.id.tt_tweet_detail_content_image_content) {
        } else if (tweetOperationPraise == R.id.tt_tweet_stub_comment_input_btn) {

            String content = AssetReader.trimNewlines((String) arg1);
            // Text that is empty after trimming shows a toast and leaves the input and reply state
            // as they were.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(activity, "评论不能为空", Toast.LENGTH_SHORT);
            } else {
                // commentInfo keeps a local copy; author is the commented author and stays
                // null for a plain comment.
                activity.commentInfo = IMTweet.commentInfo.newBuilder().setCommentContent(content).setCommentAuthorInfo
                        (JavaBean2ProtoBuf.getUserSimpleInfoFromUser
                                (ContactCache.getInstance().getLoginUser())).setBeCommentedAuthorInfo(JavaBean2ProtoBuf
                        .getUserSimpleInfoFromUser
                                (activity.author)).build();
                // commentIndex stays 0 unless a reply to another user's comment was chosen; the
                // last argument, which the channel screen fills with its channelId, is 0 here.
                TweetManager.getInstance().replyComment(activity.commentInfo, activity.tweetInfo.getTweetId(), 1, activity.commentIndex, content, 1, 0);
                // After sending, the input is cleared and closed and the reply target reset before
                // the progress dialog appears.
                activity.commentInput.setText("");

                activity.inputManager.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
                activity.commentsLoaded = false;
                activity.author = null;
                activity.commentInput.setVisibility(View.GONE);
                activity.commentIndex = 0;
                activity.mDialog = ProgressDialog.show(activity, activity.getString(R.string.sending), activity
                        .getString(R.string.wait));
                activity.mDialog.setCancelable(false);//不能取消
                activity.mDialog.setOnKeyListener(((TweetDetailActivity)activity).onKeyListener);//拦截back按钮
            }
        }
    }

    @Override
    public final void onElementLongClickListener(BaseTweetView.ClickItem clickitem, Object arg1, Object arg2) {

    }
}
