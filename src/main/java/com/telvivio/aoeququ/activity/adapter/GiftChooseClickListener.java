/*
 * Opens ChooseGiftActivity when a gift row's button is clicked. It passes the id of the user who
 * sent this gift under the extra key user_id, and the adapter's context starts the activity.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.ChooseGiftActivity;
import com.telvivio.aoeququ.protobuf.IMPrize;

final class GiftChooseClickListener implements View.OnClickListener {
    final GiftListAdapter adapter;
    final IMPrize.GiftExchangeInfo info;

    GiftChooseClickListener(GiftListAdapter giftListAdapter, IMPrize.GiftExchangeInfo giftExchangeInfo) {
        this.adapter = giftListAdapter;
        this.info = giftExchangeInfo;
    }

    @Override
    public final void onClick(View v) {
		Intent it = new Intent(this.adapter.context, ChooseGiftActivity.class);
		it.putExtra("user_id", this.info.getFromUserInfo().getUserId());
		this.adapter.context.startActivity(it);
    }
}
