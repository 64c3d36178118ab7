package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMPrize;

/**
 * Opens the gift sender's profile, with no check against the logged-in user.
 */
final class GiftSenderClickListener implements View.OnClickListener {
    final GiftListAdapter adapter;
    final IMPrize.GiftExchangeInfo info;

    GiftSenderClickListener(GiftListAdapter giftListAdapter, IMPrize.GiftExchangeInfo giftExchangeInfo) {
        this.adapter = giftListAdapter;
        this.info = giftExchangeInfo;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.openUserDetail(this.adapter.context, this.info.getFromUserInfo().getUserId());
    }
}
