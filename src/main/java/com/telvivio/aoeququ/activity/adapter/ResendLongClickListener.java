/*
 * On a long press of a file message, checks whether the file at the message's extra path exists.
 * If not, it sets ack state 103 on the message and on the adapter's item, then asks TTFileManeger
 * to fetch the file again. If it exists, it opens actions of kind 2 anchored to the holder's item
 * view.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.TTFileManeger;

import java.io.File;

final class ResendLongClickListener implements View.OnLongClickListener {
    final MessageAdapter adapter;
    final Messages message;
    final View view;
    final MessageAdapter.ItemHolder holder;

    ResendLongClickListener(MessageAdapter messageAdapter, Messages messages, View view, MessageAdapter.ItemHolder itemHolder) {
        this.adapter = messageAdapter;
        this.message = messages;
        this.view = view;
        this.holder = itemHolder;
    }

    @Override
    public final boolean onLongClick(View v) {
        File file = new File(this.message.getExtra());
        if (!file.exists()) {
            this.message.setAckState(103);
            this.adapter.setItemState(this.message.kind, 103);
            TTFileManeger.getInstance().reGet(this.message);
        } else {
            this.adapter.showMessageActions(2, this.view, this.message, this.holder.itemView);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
