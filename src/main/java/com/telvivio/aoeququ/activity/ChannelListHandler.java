/*
 * Scrolls the activity's channel list on message code 2000, using arg1 as the row index passed to
 * setSelection on the list's inner ListView.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

final class ChannelListHandler extends Handler {
    final ChannelListActivity activity;

    ChannelListHandler(ChannelListActivity channellistactivity) {
        super();
        activity = channellistactivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 2000) {
            int i = message.arg1;
            ((ListView) activity.listView.getRefreshableView()).setSelection(i);
        }
    }
}
