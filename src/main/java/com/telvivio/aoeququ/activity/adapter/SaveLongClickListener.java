/*
 * On a long press of a voice message, shows the message actions of kind 1 anchored to the holder's
 * voice view, without checking whether the file exists.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

import com.telvivio.aoeququ.entity.Messages;

final class SaveLongClickListener implements View.OnLongClickListener {
    final MessageAdapter adapter;
    final View view;
    final Messages message;
    final MessageAdapter.VoiceItemHolder holder;

    SaveLongClickListener(MessageAdapter messageAdapter, View view, Messages messages, MessageAdapter.VoiceItemHolder voiceItemHolder) {
        this.adapter = messageAdapter;
        this.view = view;
        this.message = messages;
        this.holder = voiceItemHolder;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.adapter.showMessageActions(1,
                this.view,
                this.message,
                this.holder.voiceView);
        // Returning true marks the long press as handled, so no click follows it.
        return true;
    }
}
