/*
 * Handles a click on a message row in two steps. It first reports the message kind to the adapter
 * with the value 5. Then, only when getMessageState returns a positive state, it passes that state
 * with the row's group, message and view to handleMessageState.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.telvivio.aoeququ.entity.Messages;

final class MessageClickListener implements View.OnClickListener {

    final ViewGroup group;
    final MessageAdapter adapter;
    final Messages messages;
    final View view;

    MessageClickListener(MessageAdapter messageadapter, Messages messages, ViewGroup viewgroup, View view) {
        adapter = messageadapter;
        this.messages = messages;
        group = viewgroup;
        this.view = view;
    }

    @Override
    public void onClick(View view) {

        adapter.onMessageClick(messages.kind, 5);
        int state = MessageAdapter.getMessageState(messages);
        if (state > 0) {
            // this.view is the view given at construction. The onClick parameter shadows the
            // field's name and is not used.
            adapter.handleMessageState(state, group, messages, this.view);
        }

    }
}
