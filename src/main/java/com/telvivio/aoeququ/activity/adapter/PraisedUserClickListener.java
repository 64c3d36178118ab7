/*
 * Opens the profile of the user who sent a praise. It uses the owning adapter's context and the
 * praiser id carried in the notification it was built with.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet.PraisedNotifyMessage;

final class PraisedUserClickListener implements View.OnClickListener {
    final PraisedNotifyMessage message;
    final PraisedNotifyAdapter adapter;

    PraisedUserClickListener(PraisedNotifyAdapter adapter, PraisedNotifyMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.openUserDetail(adapter.context, message.getTweetPraiseUserInfo().getUserId());
    }
}
