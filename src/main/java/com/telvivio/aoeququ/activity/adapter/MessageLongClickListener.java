/*
 * On a long press, chooses a menu by whether the file at the message's extra path exists. If the
 * file is missing it shows the file actions, and if it is present it shows message actions of kind
 * 2, both anchored to the holder's content view.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

import com.telvivio.aoeququ.entity.Messages;

import java.io.File;

final class MessageLongClickListener implements View.OnLongClickListener {
    final MessageAdapter adapter;
    final Messages message;
    final View view;
    final MessageAdapter.ProgressHolder holder;

    MessageLongClickListener(MessageAdapter messageAdapter, Messages messages, View view, MessageAdapter.ProgressHolder progressHolder) {
        this.adapter = messageAdapter;
        this.message = messages;
        this.view = view;
        this.holder = progressHolder;
    }

    @Override
    public final boolean onLongClick(View v) {
        File file = new File(this.message.getExtra());
        if (!file.exists()) {
            this.adapter.showFileActions(this.message, this.view, this.holder.contentView);
        } else {
            this.adapter.showMessageActions(2, this.view, this.message, this.holder.contentView);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
