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
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		// The index is the position minus the footer view count before the adapter lookup.
		int j = i - ((ListView)activity.sendList.getRefreshableView()).getFooterViewsCount();
		IMPrize.GiftExchangeInfo giftexchangeinfo = activity.sendAdapter.getGift(j);
		// Opens info for the gift's receiving user.
		ToastUtil.openUserDetail(activity, giftexchangeinfo.getToUserInfo().getUserId());
	}

	final GiftExchangeInfoActivity activity;
}
