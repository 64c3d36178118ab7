/*
 * Turns message codes from popups, dialogs and requests into actions on
 * ChannelTweetDetailActivity. 1015 requests the tweet unless a result is awaited, and 1016 redraws
 * on success. 5002 asks to delete or opens the report screen. 5011 shows a progress dialog and
 * deletes the tweet, 5009 copies or reports a comment, and 5036 ends the refresh shortly after.
 * 5002 leads to 5011 through DeleteConfirmCallback.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.Logger2;

final class TweetDetailHandler extends Handler {
  final ChannelTweetDetailActivity activity;

  TweetDetailHandler(ChannelTweetDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);

    if (msg.what == 1015) {
      // waitingResult stops a second request from being sent while one is outstanding.
      if (!activity.waitingResult) {
        activity.requestTweetOperation();
      }
    } else if (msg.what == 1016) {
      // An arg1 of 0 counts as success; any other value leaves the view as it is.
      boolean isSuccess = (msg.arg1 == 0);
      if (isSuccess) {
        activity.updateTweetView(true);
      }
    } else if (msg.what == 5002) {
      // A channelId of -1 gets the delete confirmation, whose confirm posts 5011 back here; any
      // other channel goes to the report screen with session type 4.
      if (activity.channelId == -1) {
        ToastUtil.showConfirmDialog(activity, "提示", "确定删除动态吗？", "确定", "取消", new DeleteConfirmCallback(this));
      } else {
        Intent intent = new Intent(activity, ReportGroundActivity.class);
        intent.putExtra("session_type", 4);
        intent.putExtra("session_id", activity.tweetId);
        activity.startActivity(intent);
      }
    } else if (msg.what == 5011) {
      activity.mDialog = ProgressDialog.show(activity, "删除中", activity.getString(R.string.wait));
      activity.mDialog.setCancelable(false);
      activity.mDialog.setOnKeyListener(activity.onKeyListener);
      TweetManager.getInstance().operateTweet(activity.tweetId);
    } else if (msg.what == 5009) {
      int btnId = msg.arg1;
      IMTweet.commentInfo commentInfo = (IMTweet.commentInfo) msg.obj;
      if (btnId == 0) {
        try {
          // 复制剪贴板
          ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
          // From API 11 the text goes in as plain-text ClipData; older systems use the deprecated
          // setText.
          if (Build.VERSION.SDK_INT >= 11) {
            ClipData cd = ClipData.newPlainText("data", commentInfo.getCommentContent());
            clipboardManager.setPrimaryClip(cd);
          } else {
            clipboardManager.setText(commentInfo.getCommentContent());
          }
        } catch (Exception e) {
          Logger2.error("MessageAdapter#onCopyClick#" + e.getMessage());
        }
      } else if (btnId == 1) {
        // Button 1 reports the comment with session type 5 and the comment id.
        Intent intent = new Intent(activity, ReportGroundActivity.class);
        intent.putExtra("session_type", 5);
        intent.putExtra("session_id", commentInfo.getCommentId());
        activity.startActivity(intent);
      }
    } else if (msg.what == 5036) {
      // The 100 ms delay defers onRefreshComplete to a later pass of the message queue.
      activity.handler.postDelayed(new CompleteRefreshRunnable(this), 100L);
    }

  }
}
