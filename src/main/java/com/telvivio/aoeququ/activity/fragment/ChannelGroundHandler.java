/*
 * Dispatches UI messages for the channel ground fragment by msg.what on the handler's looper.
 * Depending on the code, it handles element clicks, a reload from the tweet cache, opening a
 * user's details, the channel list or a channel, restoring the list position after a reload, and
 * scrolling to the top. Code 1020 shows a two-item menu for a comment, giving it this fragment's
 * handler and the message object. Code 5009 expects arg1 as an index into that menu (0 copy, 1
 * report) and obj as an IMTweet.commentInfo. Any other code is ignored.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ListView;

import com.telvivio.aoeququ.activity.ChannelActivity;
import com.telvivio.aoeququ.activity.ChannelListActivity;
import com.telvivio.aoeququ.activity.ReportGroundActivity;
import com.telvivio.aoeququ.activity.view.RecentContactOperationPopupWindow;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.List;

final class ChannelGroundHandler extends Handler {
     final ChannelGroundFragment fragment;

    ChannelGroundHandler(ChannelGroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1010) {
            // Element clicks are forwarded unchanged to the fragment's static handleElementClick,
            // with arg1, arg2 and obj as the element data.
            ChannelGroundFragment.handleElementClick(fragment, msg.arg1, msg.arg2, msg.obj);
        } else if (msg.what == 1012) {
            fragment.loadTweetsFromCache();
        } else if (msg.what == 1017) {
            int i = msg.arg1;
            ToastUtil.openUserDetail(fragment.getActivity(), i);
        } else if (msg.what == 1019) {
            Intent intent2 = new Intent(fragment.getActivity(), ChannelListActivity.class);
            fragment.startActivity(intent2);
        } else if (msg.what == 1018) {
            IMTweet.ChannelInfo channelInfo = (IMTweet.ChannelInfo) msg.obj;

            // Channel 4 needs a non-empty extra on the login user; with it empty, a dialog asks
            // the user to complete their info, while any other channel, say 3, opens
            // ChannelActivity with channel_id 3.
            if (channelInfo.getChannelId() == 4
                    && TextUtils.isEmpty(ContactCache.getInstance().getLoginUser().getExtra())) {
                ToastUtil.showCompleteInfoDialog(fragment.getActivity());
            } else {
                Intent intent = new Intent(fragment.getActivity(), ChannelActivity.class);
                intent.putExtra("channel_id", channelInfo.getChannelId());
                fragment.startActivity(intent);
            }
        } else if (msg.what == 2000) {
            // While reloading, each 2000 message restores the saved offset and counts down one
            // outstanding request. The count check below runs even when not reloading, so
            // resetReloading runs whenever requestCount is zero or less.
            if (fragment.reloading) {
                ListView listView = fragment.listView.getRefreshableView();
                listView.setSelection(fragment.offset);
                // Example: with reloading set and requestCount 2, the first 2000 lowers it to 1
                // and keeps reloading; the second lowers it to 0 and the check below resets.
                fragment.requestCount--;
            }
            if (fragment.requestCount <= 0) {
                ChannelGroundFragment.resetReloading(fragment);
            }

            // This runs for every 2000 message, reloading or not, passing loadCount and
            // pendingCount as the x and y scroll position.
            ListView listView = fragment.listView.getRefreshableView();
            listView.scrollTo(fragment.loadCount, fragment.pendingCount);
        } else if (msg.what == 5008) {
                    ListView listView = fragment.listView.getRefreshableView();
                    // 5008 jumps the list straight back to its first row.
                    listView.setSelection(0);
        } else if (msg.what == 1020) {
            Object obj = msg.obj;
            List<String> name = new ArrayList<>();
            // The order of this list sets the arg1 values that 5009 expects: 0 for copy, 1 for
            // report.
            name.add("复制");
            name.add("举报");
            RecentContactOperationPopupWindow operationPopupWindow = new RecentContactOperationPopupWindow(
                    fragment.getActivity(), name, fragment.handler, obj);
            // The menu is anchored at the bottom of the fragment's root view.
            operationPopupWindow.showAtLocation(fragment.rootView, Gravity.BOTTOM, 0, 0);
        } else if (msg.what == 5009) {
            int clickItem = msg.arg1;
            IMTweet.commentInfo commentInfo = (IMTweet.commentInfo) msg.obj;
            if (clickItem == 0) {
                // A failure while copying is only logged, so the menu action never crashes the
                // screen.
                try {
                    ClipboardManager clipboard = (ClipboardManager) fragment.getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // API level 11 and above get a plain-text ClipData; older levels set the text
                    // directly.
                    if (Build.VERSION.SDK_INT >= 11){
                        ClipData clip = ClipData
                                .newPlainText(
                                        "data",
                                        commentInfo
                                                .getCommentContent());
                        clipboard.setPrimaryClip(clip);
                    } else
                        clipboard.setText(commentInfo.getCommentContent());
                } catch (Exception e) {
                    Logger2.error("MessageAdapter#onCopyClick#"
                            + e.getMessage());
                }
            } else if (clickItem == 1) {
                Intent intent = new Intent(fragment.getActivity(), ReportGroundActivity.class);
                // The report screen receives session type 5 and the comment's id as session_id.
                intent.putExtra("session_type", 5);
                intent.putExtra("session_id", commentInfo
                        .getCommentId());
                fragment.startActivity(intent);
            }
        }
    }
}
