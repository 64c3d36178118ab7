/*
 * Handler tied to GiftExchangeInfoActivity that overrides no Handler method, so messages get
 * default handling.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;

final class GiftExchangeHandler extends Handler
{

	GiftExchangeHandler(GiftExchangeInfoActivity giftexchangeinfoactivity)
	{
		activity = giftexchangeinfoactivity;
	}

	final GiftExchangeInfoActivity activity;
}
