/*
 * On click, posts a message with what 5021 and the row position in arg1 to the adapter's handler,
 * which must already have been set through setHandler.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.os.Message;
import android.view.View;

final class TaskDetailListener implements View.OnClickListener {
    final int position;
    final TaskAdapter adapter;

    TaskDetailListener(TaskAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // obtainMessage takes a message from the shared pool, already targeted at this handler.
        Message msg = adapter.handler.obtainMessage();
        msg.what = 5021;
        msg.arg1 = position;
        adapter.handler.sendMessage(msg);
    }
}
