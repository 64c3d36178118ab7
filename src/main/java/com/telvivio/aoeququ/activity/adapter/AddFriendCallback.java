/*
 * Takes the text typed into the add-friend input dialog and makes the same upload call as
 * AddFriendClickListener's direct path, but with that text as the last argument. It then posts
 * message 42 to the adapter's handler and redraws the list.
 */
package com.telvivio.aoeququ.activity.adapter;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class AddFriendCallback implements ToastUtil.InputCallback {
    final AddFriendClickListener parent;

    AddFriendCallback(AddFriendClickListener addfriendclicklistener) {
        parent = addfriendclicklistener;
    }

    @Override
    public final void onInput(String s) {
        UserManager.getInstance().uploadUserInfo(ContactCache.getInstance().getLoginUserId(),
                parent.item.getMemberCount(), 1, s);
        parent.adapter.handler.sendEmptyMessage(42);
        parent.adapter.notifyDataSetChanged();
    }
}
