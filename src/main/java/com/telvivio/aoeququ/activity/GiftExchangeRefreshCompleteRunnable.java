/*
 * Ends the pull-to-refresh stored in listRefresher, so a pull must have set that field before this
 * runs.
 */
package com.telvivio.aoeququ.activity;

final class GiftExchangeRefreshCompleteRunnable
	implements Runnable
{

	GiftExchangeRefreshCompleteRunnable(GiftExchangeInfoActivity giftexchangeinfoactivity)
	{
		activity = giftexchangeinfoactivity;
	}

	@Override
	public final void run()
	{
		activity.listRefresher.onRefreshComplete();
	}

	final GiftExchangeInfoActivity activity;
}
