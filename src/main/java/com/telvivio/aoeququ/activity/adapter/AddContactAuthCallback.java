/*
 * Sends a friend request with the text typed into the add-friend dialog, then changes the row's
 * type to 3, saves that row through ContactCache and redraws the list.
 */
package com.telvivio.aoeququ.activity.adapter;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class AddContactAuthCallback implements ToastUtil.InputCallback {
    final AddContactClickListener parent;

    AddContactAuthCallback(AddContactClickListener addContactClickListener) {
        this.parent = addContactClickListener;
    }

    @Override
    public final void onInput(String message) {
        // The request is sent first, so if changeFriend throws, the row keeps its old type and
        // nothing is saved.
        UserManager.getInstance().changeFriend(1, this.parent.contact.count, message);

        ((ListItem) this.parent.adapter.items.get(this.parent.position)).type = 3;

        ListItem item = (ListItem) this.parent.adapter.items.get(this.parent.position);
        ContactCache.getInstance().updateRequest(item);

        this.parent.adapter.notifyDataSetChanged();
    }
}
