/*
 * Scrolls the praise list on the handler's thread. A message with what 2000 selects the row at
 * index arg1 of the inner ListView, and other messages are ignored.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

final class PraiseListScrollHandler extends Handler {

    final PraiseListActivity activity;

    PraiseListScrollHandler(PraiseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        if (msg.what == 2000) {
            ((ListView) this.activity.listView.getRefreshableView()).setSelection(msg.arg1);
        }
    }
}
