/*
 * Opens a text input dialog when a contact's add button is clicked and hands itself to
 * AddContactAuthCallback, which reads this object's contact, adapter and position.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class AddContactClickListener implements View.OnClickListener {
    final ListItem contact;
    final ContactListAdapter2 adapter;
    /**
     * Index into adapter.items, captured when the row was bound; the callback reads and rewrites
     * the entry at this index.
     */
    final int position;

    AddContactClickListener(ContactListAdapter2 contactListAdapter, ListItem listItem, int i) {
        this.adapter = contactListAdapter;
        this.contact = listItem;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        int count = this.contact.count;
        ToastUtil.showInputDialog(this.adapter.context,
                this.adapter.context.getString(R.string.add_friend_auth_title),
                new AddContactAuthCallback(this));
    }
}
