/*
 * Item click listener for the gift exchange activity whose onItemClick ignores every tap, so
 * selecting a row has no effect.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

final class GiftExchangeItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	GiftExchangeItemClickListener(GiftExchangeInfoActivity giftexchangeinfoactivity)
	{
		activity = giftexchangeinfoactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
	}

	final GiftExchangeInfoActivity activity;
}
