/*
 * Pull-to-refresh loader for chat history: it loads up to loadCount*10 messages for the session
 * mode and adds them to the adapter as history. It then posts what 2000 with a row index to
 * reposition the list and ends the refresh indicator.
 */
package com.telvivio.aoeququ.activity;

import android.os.Message;
import android.widget.ListView;

import com.telvivio.aoeququ.entity.Messages;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

final class LoadMoreMessagesRunnable implements Runnable
{
    final MessageActivity activity;
    final PullToRefreshBase refreshView;

    LoadMoreMessagesRunnable(MessageActivity messageactivity, PullToRefreshBase pulltorefreshbase)
    {
        this.activity = messageactivity;
        refreshView = pulltorefreshbase;
    }

    @Override
    public final void run()
    {
        // A negative lastMsgId with rows present clears the adapter first, so the load starts from
        // an empty list.
        if (activity.lastMsgId < 0 && MessageActivity.messageAdapter.getCount() > 0)
        {
            MessageActivity.messageAdapter.clearItems();
        }
        List<Messages> _msgList =
                activity.loadMessages(activity.session.getMode(), activity.loadCount * 10, false);
        if (_msgList != null && _msgList.size() > 0)
        {
            int _addLen = _msgList.size();
            // Example: 10 loaded messages and 1 list header give 11, sent as arg1 for the
            // handler's setSelection.
            int count = _addLen + ((ListView)activity.messageListView.getRefreshableView()).getHeaderViewsCount();
            MessageActivity.messageAdapter.addHistoryMessages(_msgList);
            Message msg = MessageActivity.mainHandler.obtainMessage();
            msg.what = 2000;
            msg.arg1 = count;
            MessageActivity.mainHandler.sendMessage(msg);
        }
        // Also reached when nothing loaded, so the refresh indicator stops in that case too.
        refreshView.onRefreshComplete();
    }
}
