/*
 * Sends the text typed into the friend-request dialog for the row's contact, then marks that row
 * pending and redraws the list.
 */
package com.telvivio.aoeququ.activity.adapter;

import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class AddFriendAuthCallback implements ToastUtil.InputCallback {
    final AddFriendListener listener;

    AddFriendAuthCallback(AddFriendListener addFriendListener) {
        this.listener = addFriendListener;
    }

    @Override
    public final void onInput(String input) {
        UserManager.getInstance().changeFriend(1, listener.contact.count, input);
        // The item is removed and put back at the same index, so size and order stay unchanged;
        // the captured position must still hold this row's item.
        ListItem item = (ListItem) listener.adapter.items.remove(listener.position);
        item.type = 2;
        listener.adapter.items.add(listener.position, item);
        listener.adapter.notifyDataSetChanged();
    }
}
