/*
 * Dispatches clicks inside the tweet detail screen: each element id selects one action on the
 * shared ChannelTweetDetailActivity. Praise toggles through TweetManager. Comment and reply open
 * an InputPopupWindow and set sendUser and commentIndex. The send-button branch later reads these
 * two fields to build and submit the reply under a progress dialog, guarded by the sending flag.
 * Other ids open user details, sharing, reporting, the channel or the picture viewer. A long press
 * on a comment opens a copy/report menu that answers through the activity's handler.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.share.ShareHelper;
import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.activity.view.InputPopupWindow;
import com.telvivio.aoeququ.activity.view.RecentContactOperationPopupWindow;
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

import java.util.ArrayList;
import java.util.List;

final class TweetDetailElementClickListener implements BaseTweetView.OnElementClickListener {
  final ChannelTweetDetailActivity activity;

  TweetDetailElementClickListener(ChannelTweetDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onElementClickListener(int elementId, Object obj, Object tag) {
    if (elementId == R.id.tt_ground_operation_praise) {
      // The same button toggles: a self-praise flag of 1 sends operation code 2, and any other
      // value sends code 1.
      if (activity.tweetInfo.getIsSelfPraise() == 1) {
        TweetManager.getInstance().operateComment(activity.tweetInfo.getTweetId(),
            2, 2, activity.channelId);
      } else {
        TweetManager.getInstance().operateComment(activity.tweetInfo.getTweetId(),
            1, 2, activity.channelId);
      }
    } else if (elementId == R.id.tt_ground_operation_comment) {
      System.gc();
      activity.hidePopup();
      // A plain comment has no reply target: with sendUser null and commentIndex 0, the send
      // branch builds a comment without a commented-on author.
      activity.sendUser = null;
      activity.inputPopup = new InputPopupWindow(activity, activity.elementClickListener);
      activity.inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      activity.inputPopup.showAtLocation((View) activity.findViewById(R.id.tt_activity_channel_tweet_detail_view), Gravity.BOTTOM, 0, 0);
      activity.commentIndex = 0;
    } else if (elementId == R.id.tt_tweet_detail_praise_listview) {
      System.gc();
      activity.inputPopup = new InputPopupWindow(activity, activity.elementClickListener);
      activity.inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      activity.inputPopup.showAtLocation((View) activity.findViewById(R.id.tt_activity_channel_tweet_detail_view), Gravity.BOTTOM, 0, 0);
      // obj is the comment's index in tweetInfo, which the item listeners have already lowered by
      // one; an index outside the repeated field makes getCommentInfos throw.
      Integer commentInfoPos = (Integer) obj;
      IMTweet.commentInfo commentInfo = activity.tweetInfo.getCommentInfos(commentInfoPos);
      if (commentInfo != null) {
        activity.sendUser = ProtoBuf2Entity.getUsersFromSimpleUserInfo(commentInfo.getCommentAuthorInfo());
        activity.hidePopup();

        // Tapping your own comment offers deletion instead of a reply, unless a scroll is pending;
        // in that case the reply state is reset and nothing is shown.
        if (activity.sendUser.getUserId() == ContactCache.getInstance().getLoginUserId()) {
          if (activity.scrollPending) {
            activity.hidePopup();
            activity.sendUser = null;
            activity.commentIndex = 0;
          } else {
            activity.showDeleteComment(commentInfo, activity.tweetInfo.getTweetId(), activity.tweetInfo.getChannelId());
          }

        } else {
          // For someone else's comment, the popup is prefilled with a reply prefix and
          // commentIndex takes that comment's id, so the send branch replies to it.
          activity.inputPopup.setText("回复:" + activity.sendUser.getName());
          activity.commentIndex = commentInfo.getCommentId();
        }
      }

    } else if (elementId == R.id.tt_tweet_user_info_view) {
      Users user = (Users) obj;
      ToastUtil.openUserDetail(activity, user.getUserId());
    } else if (elementId == R.id.tt_ground_operation_share) {
      // The share content is configured, and the tweet is stored as the cache's detail tweet,
      // before ShareHelper and the share popup are built.
      CommonUtils.configShareContent(activity, activity.tweetInfo, activity.socialService);
      TweetCache.getInstance().setDetailTweet(activity.tweetInfo);
      ShareHelper weiboHandler = new ShareHelper(activity, activity.socialService, activity.tweetInfo);
      activity.sharePopup = new SharePopupWindow(activity, weiboHandler);
      View parentView = activity.findViewById(R.id.tt_activity_channel_tweet_detail_view);
      activity.sharePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    } else if (elementId == R.id.tt_tweet_detail_content_image_content) {
      // The content image opens the picture viewer at the first picture; detail_image_type 1 is
      // added only here, not in the grid-image branch below.
      ArrayList<String> picMd5s = CommonUtils.getImageMd5List(activity.tweetInfo.getTweetImage());
      Intent intent = new Intent(activity, PicListShowActivity.class);
      intent.putStringArrayListExtra("pic_md5s", picMd5s);
      intent.putExtra("position", 0);
      intent.putExtra("pic_type", 2);
      intent.putExtra("detail_image_type", 1);
      intent.putExtra("user_id", activity.tweetInfo.getTweetAuthorInfo().getUserId());
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.zoom_enter, 0);
    } else if (elementId == R.id.tt_tweet_stub_comment_input_btn) {
      // The sending flag blocks a second submission while one is in flight; it is set to true
      // below once replyComment has been called.
      if (activity.sending) {
        return;
      }

      String comment = AssetReader.trimNewlines((String) obj);

      // If trimming leaves nothing, the user is told the comment can't be empty and the popup text
      // is cleared.
      if (TextUtils.isEmpty(comment)) {
        ToastUtil.showToast(activity, "评论不能为空", Toast.LENGTH_SHORT);
        activity.inputPopup.clearText();
        return;
      } else {
        // A set sendUser marks a reply, so the built commentInfo also names the commented-on
        // author; in both forms the comment id is 0.
        if (activity.sendUser != null) {
          activity.commentInfo = IMTweet.commentInfo.newBuilder().setCommentContent(comment)
              .setCommentAuthorInfo(JavaBean2ProtoBuf.getUserSimpleInfoFromUser(ContactCache.getInstance().getLoginUser()))
              .setBeCommentedAuthorInfo(JavaBean2ProtoBuf.getUserSimpleInfoFromUser(activity.sendUser)).setCommentId(0).build();
        } else {
          activity.commentInfo = IMTweet.commentInfo.newBuilder().setCommentContent(comment)
              .setCommentAuthorInfo(JavaBean2ProtoBuf.getUserSimpleInfoFromUser(ContactCache.getInstance().getLoginUser()))
              .setCommentId(0).build();
        }

        // commentIndex is 0 for a top-level comment, or the id of the comment being replied to.
        TweetManager.getInstance().replyComment(activity.commentInfo, activity.tweetInfo.getTweetId(),
            1, activity.commentIndex, comment, 2, activity.channelId);

        activity.sending = true;

        // The dialog can't be cancelled, so back presses go to the activity's onKeyListener.
        activity.mDialog = ProgressDialog.show(activity, activity.getString(R.string.sending), activity.getString(R.string.wait));
        activity.mDialog.setCancelable(false);

        activity.mDialog.setOnKeyListener(activity.onKeyListener);

        return;
      }
    } else if (elementId == R.id.tt_ground_operation_more) {

      // Opens the report screen with session type 4 and the tweet id, the same path
      // TweetDetailHandler takes for 5002 when channelId isn't -1.
      Intent intent = new Intent(activity, ReportGroundActivity.class);
      intent.putExtra("session_type", 4);
      intent.putExtra("session_id", activity.tweetId);
      activity.startActivity(intent);

    } else if (elementId == R.id.tt_ground_content_one_image || elementId == R.id.tt_ground_content_more_image) {
      ArrayList<String> picMd5s = CommonUtils.getImageMd5List(activity.tweetInfo.getTweetImage());
      Intent intent = new Intent(activity, PicListShowActivity.class);
      intent.putStringArrayListExtra("pic_md5s", picMd5s);
      // obj is the tapped picture's index, so the viewer opens at that picture.
      intent.putExtra("position", (Integer) obj);
      intent.putExtra("pic_type", 2);
      intent.putExtra("user_id", activity.tweetInfo.getTweetAuthorInfo().getUserId());
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.zoom_enter, 0);
    } else if (elementId == R.id.tt_ground_channel) {
      Intent intent = new Intent(activity, ChannelActivity.class);
      intent.putExtra("channel_id", activity.tweetInfo.getChannelId());
      activity.startActivity(intent);
    }
  }

  @Override
  public final void onElementLongClickListener(BaseTweetView.ClickItem elementId, Object obj, Object tag) {
    // Only comment rows react to a long press; TweetDetailHandler's 5009 branch treats button 0 as
    // copy and button 1 as report, which matches the order of this list.
    if (elementId.equals(BaseTweetView.ClickItem.CLICK_COMMENT_LIST)) {
      List<String> ls = new ArrayList<String>();
      ls.add("复制");
      ls.add("举报");
      RecentContactOperationPopupWindow deletePopup = new RecentContactOperationPopupWindow(
          activity, ls, activity.handler, obj);

      deletePopup.showAtLocation((View) activity
          .findViewById(R.id.tt_activity_channel_tweet_detail_view), Gravity.BOTTOM, 0,
          0);
    }
  }
}
