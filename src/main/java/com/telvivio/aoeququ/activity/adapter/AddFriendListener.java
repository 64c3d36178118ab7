/*
 * Click handler for a row's add button: it opens an input dialog titled from a string resource and
 * passes itself to the callback, which then reads its contact, adapter and position.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class AddFriendListener implements View.OnClickListener {
    final ListItem contact;
    final ContactAdapter2 adapter;
    final int position;

    AddFriendListener(ContactAdapter2 adapter, ListItem contact, int position) {
        this.adapter = adapter;
        this.contact = contact;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.showInputDialog(adapter.context,
                adapter.context.getString(R.string.add_friend_auth_title),
                new AddFriendAuthCallback(this));
    }
}
