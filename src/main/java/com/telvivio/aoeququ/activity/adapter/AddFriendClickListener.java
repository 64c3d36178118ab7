/*
 * Handles taps on a group row's button and picks one of three paths by the group's state. An
 * active group opens its chat. Rank 9 uploads at once with empty text. Any other rank first asks
 * for text in an input dialog, and AddFriendCallback finishes the upload with that text. Both
 * upload paths then post message 42 to the adapter's handler and redraw the list.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class AddFriendClickListener implements View.OnClickListener {
    final GroupInfo item;
    final ContactListAdapter adapter;

    AddFriendClickListener(ContactListAdapter contactlistadapter, GroupInfo groupinfo) {
        adapter = contactlistadapter;
        item = groupinfo;
    }

    @Override
    public final void onClick(View view) {
        if (item.isActive()) {
            ToastUtil.openGroupChat(adapter.context, item.getMemberCount());
            return;
        }
        if (item.getRank() == 9) {
            UserManager.getInstance().uploadUserInfo(ContactCache.getInstance().getLoginUserId(),
                    item.getMemberCount(), 1, "");
            adapter.handler.sendEmptyMessage(42);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.showInputDialog(adapter.context, adapter.context.getString(R.string.add_friend_auth_title), new AddFriendCallback(this));
        }
    }
}
