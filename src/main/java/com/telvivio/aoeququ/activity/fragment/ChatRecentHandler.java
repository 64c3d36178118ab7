/*
 * Handles two messages for the chat fragment's recent list: 5008 scrolls to the top and 5009
 * applies a menu choice to a row. For choice 0, a session row (view type 1) is removed from the
 * message cache's recent contacts. A notice row (view type 0) has its comment or praise counters
 * reset in prefs. Every path that does not return early, including 5008 and unknown codes, ends by
 * reloading the contact list.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.entity.ImageInfo;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.tencent.stat.StatService;

final class ChatRecentHandler extends Handler {
    final ChatFragment fragment;

    ChatRecentHandler(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 5008) {
            fragment.contactListView.setSelection(0);
        } else if (msg.what == 5009) {
            int clickItem = msg.arg1;
            int pos = (Integer) msg.obj; // the long-pressed row, which the popup hands on as obj
            // only the first operation item is handled; others leave the list untouched
            if (clickItem != 0) {
                return;
            }
            int viewType = fragment.contactAdapter.getItemViewType(pos);
            if (viewType == 1) {
                ChatSession recentInfo = (ChatSession) fragment.contactAdapter
                        .getItem(pos);
                if (recentInfo == null) {
                    // A missing session at that position is reported to the stats service and
                    // logged, then the method returns without reloading.
                    StatService.reportError(fragment.context2,
                            "null recentInfo -> position:%d" + pos);
                    Logger2.error(
                            "recent#null recentInfo -> position:%d", pos);
                    return;
                }
                MessageCache.getInstance().removeRecentContact(recentInfo.getTarget());
            } else if (viewType == 0) {
                ImageInfo imageInfo = (ImageInfo) fragment.contactAdapter.getItem(pos);
                // A missing notice item also returns before the reload.
                if (imageInfo == null)
                    return;

                // Id 2 zeroes the stored comment count and time, and id 1 zeroes the praise count
                // and time; any other id changes nothing but still reloads.
                if (imageInfo.id == 2) {
                    PrefsHelper.setServerNoticeCommentCnt(fragment.getActivity(), 0);
                    PrefsHelper.setServerNoticeCommentTime(fragment.getActivity(), 0);
                } else if (imageInfo.id == 1) {
                    PrefsHelper.setServerNoticePraiseCnt(fragment.getActivity(), 0);
                    PrefsHelper.setServerNoticePraiseTime(fragment.getActivity(), 0);
                }
            }
        }
        fragment.loadContactList();
    }
}
