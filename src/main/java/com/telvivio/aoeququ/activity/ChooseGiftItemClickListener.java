/*
 * Handles a tap on a gift in the gift list: it looks up the gift at the tapped position, opens a
 * quantity input dialog with a default of "1", and then schedules a keyboard toggle on the
 * activity's handler.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMPrize;

import java.util.Locale;

final class ChooseGiftItemClickListener implements AdapterView.OnItemClickListener{
	final ChooseGiftActivity activity;
	ChooseGiftItemClickListener(ChooseGiftActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IMPrize.GiftsInfo giftsInfo = activity.giftAdapter.getGift(position);

		// The cost shown is the price for the default quantity of 1, and GiftCountListener
		// receives the count that is entered.
		ToastUtil.showInputDialog(activity, String.format(Locale.getDefault(), "请选择数量  花费<font color='#17c434'>%d</font>金币", (giftsInfo.getGiftPirce() * 1)), "1",
				new GiftCountListener(this, giftsInfo), "请输入正确数量", giftsInfo.getGiftPirce());
		activity.handler.postDelayed(new ToggleKeyboardTask(this), 10L);
	}	
}
