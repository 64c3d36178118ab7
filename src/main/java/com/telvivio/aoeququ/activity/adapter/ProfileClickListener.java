/*
 * Opens the profile of a message's sender on click, except when the sender is the logged-in user.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class ProfileClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final Messages message;

    ProfileClickListener(MessageAdapter messageAdapter, Messages messages) {
        this.adapter = messageAdapter;
        this.message = messages;
    }

    @Override
    public final void onClick(View v) {
        // Messages the logged-in user sent are skipped here, so a click on them opens nothing.
        if (this.message.getSenderId() != ContactCache.getInstance().getLoginUserId()) {
            ToastUtil.openUserDetail(this.adapter.context, this.message.getSenderId());
        }
    }
}
