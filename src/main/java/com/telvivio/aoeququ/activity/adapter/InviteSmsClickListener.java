package com.telvivio.aoeququ.activity.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.entity.ListItem;

final class InviteSmsClickListener implements View.OnClickListener {
    final ContactListAdapter2 adapter;
    final ListItem contact;

    InviteSmsClickListener(ContactListAdapter2 contactListAdapter, ListItem listItem) {
        this.adapter = contactListAdapter;
        this.contact = listItem;
    }

    @Override
    public final void onClick(View v) {
        // The recipient is the contact's title; for example, title 5550100 gives the URI
        // smsto:5550100.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" +
                this.contact.title));
        intent.addFlags(268435456);
        intent.putExtra("sms_body", this.adapter.context.getString(R.string.sms_content));
        this.adapter.context.startActivity(intent);
    }
}
