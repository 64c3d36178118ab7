/*
 * Click handler for the agree button: it posts what 3008 to the adapter's handler before sending
 * the request, whose reply or timeout later comes back through AddFriendResultCallback.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

import com.telvivio.aoeququ.entity.ContactInfo;

final class AgreeClickListener implements View.OnClickListener {
    final ContactInfo contact;
    final ContactAdapter2 adapter;
    final int position;

    AgreeClickListener(ContactAdapter2 adapter, ContactInfo contact, int position) {
        this.adapter = adapter;
        this.contact = contact;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.handler.sendEmptyMessage(3008);
        adapter.service.getConfigManager().sendMessage(contact, new AddFriendResultCallback(this));
    }
}
