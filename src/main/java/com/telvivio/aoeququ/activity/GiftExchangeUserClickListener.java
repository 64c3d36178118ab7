/*
 * Opens the detail screen of the receiving user for a tapped row in the sent gifts list.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMPrize;

final class GiftExchangeUserClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	GiftExchangeUserClickListener(GiftExchangeInfoActivity giftexchangeinfoactivity)
	{
		activity = giftexchangeinfoactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		// The footer view count is subtracted from position to get the sendAdapter index. With one
		// footer, position 4 reads gift 3.
		int index = position - ((ListView)activity.sendList.getRefreshableView()).getFooterViewsCount();
		IMPrize.GiftExchangeInfo giftexchangeinfo = activity.sendAdapter.getGift(index);
		ToastUtil.openUserDetail(activity, giftexchangeinfo.getToUserInfo().getUserId());
	}

	final GiftExchangeInfoActivity activity;
}
