/*
 * Opens the platform SMS composer addressed to the contact's title field, with the body prefilled
 * from a string resource, by starting an ACTION_SENDTO intent from the adapter's context.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.entity.ListItem;

final class SmsInviteListener implements View.OnClickListener {
    final ListItem contact;
    final ContactAdapter2 adapter;

    SmsInviteListener(ContactAdapter2 adapter, ListItem item) {
        this.adapter = adapter;
        contact = item;
    }

    @Override
    public final void onClick(View v) {
        Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                + contact.title));
        it.putExtra("sms_body", adapter.context.getString(R.string.sms_content));
        adapter.context.startActivity(it);
    }
}
