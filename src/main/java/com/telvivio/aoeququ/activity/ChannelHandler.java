/*
 * Dispatches main-thread messages for the channel screen by msg.what. 2000 restores the list
 * scroll position and 1010 forwards an element click to ChannelActivity.handleElementClick. 1012
 * reloads data and 1017 opens a user's detail. 1020 opens a copy/report popup built with
 * activity.handler, and 5009 acts on a chosen index in arg1: 0 copies the comment text, 1 opens
 * the report screen for that comment. Other codes are ignored.
 */
package com.telvivio.aoeququ.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.RecentContactOperationPopupWindow;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.List;

final class ChannelHandler extends Handler {
    final ChannelActivity activity;

    ChannelHandler(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2000) {
            // Jumps to the top only on the first result after onCreate; the restore to the saved
            // tempCount and tempIndex offsets runs either way.
            if (activity.isActive) {
                ((ListView) activity.listView.getRefreshableView()).setSelection(0);
            }
            activity.isActive = false;
            ((ListView) activity.listView.getRefreshableView()).scrollTo(activity.tempCount, activity.tempIndex);
        } else if (msg.what == 1010) {
            // 1010 hands arg1 (the clicked view id) as result, arg2 as position and obj as the
            // comment straight on.
            int result = msg.arg1;
            int position = msg.arg2;
            Object comment = msg.obj;
            ChannelActivity.handleElementClick(activity, result, position, comment);
        } else if (msg.what == 1012) {
            activity.refreshData();
        } else if (msg.what == 1017) {
            int result = msg.arg1;
            // arg1 is taken as the id of the user whose detail opens.
            ToastUtil.openUserDetail(activity, result);
        } else if (msg.what == 1020) {
            Object obj = msg.obj;
            // The order of these items matches the 5009 branch, where index 0 copies and index 1
            // reports; reordering them swaps the actions.
            List<String> items = new ArrayList<String>();
            items.add("复制");
            items.add("举报");
            // The popup receives activity.handler and the clicked object, and is anchored at the
            // bottom of the tt_channel_view root with no offset.
            RecentContactOperationPopupWindow recentContactPopupWindow = new RecentContactOperationPopupWindow
                    (activity, items, activity.handler, obj);
            recentContactPopupWindow.showAtLocation((View) activity.findViewById(R.id.tt_channel_view), Gravity
                    .BOTTOM, 0, 0);
        }else if (msg.what == 5009) {

            int clickIndex = msg.arg1;
            // msg.obj must be an IMTweet.commentInfo, or this cast throws ClassCastException
            // before either action runs.
            IMTweet.commentInfo clickComment = (IMTweet.commentInfo) msg.obj;
            if (clickIndex == 0) {

                try {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // API 11 and above copy through ClipData; lower versions use setText on the
                    // same manager.
                    if (Build.VERSION.SDK_INT >= 11) {
                        ClipData clip = ClipData.newPlainText("data", clickComment.getCommentContent());

                        cm.setPrimaryClip(clip);
                    } else {
                        cm.setText(clickComment.getCommentContent());
                    }
                } catch (Exception e) {
                    // Any copy failure is only logged, so the user sees no error.
                    Logger2.error("MessageAdapter#onCopyClick#" + e.getMessage());
                }
            } else if (clickIndex == 1) {

                Intent intent = new Intent(activity, ReportGroundActivity.class);
                // Session type 5 is sent with the comment id as session_id; TweetDetailHandler2
                // uses type 3 with a tweet id for the same screen.
                intent.putExtra("session_type", 5);
                intent.putExtra("session_id", clickComment.getCommentId());
                activity.startActivity(intent);
            }
        }
    }
}
