/*
 * Pull-to-refresh for the sent gifts list, which is type 2 in getUserGifts. It shares
 * listRefresher and firstLoad with the received list's listener, so the latest pull on either list
 * decides which view a completion stops.
 */
package com.telvivio.aoeququ.activity;

import android.widget.ListView;

import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class GiftExchangeSecondListRefreshListener
	implements PullToRefreshBase.OnRefreshListener2<ListView>
{

	GiftExchangeSecondListRefreshListener(GiftExchangeInfoActivity giftexchangeinfoactivity)
	{
		activity = giftexchangeinfoactivity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
	{
		activity.listRefresher = pulltorefreshbase;
		activity.firstLoad = true;
		// Pull-down starts the sent list over with last id 0 and the fresh-load flag set to true.
		TweetManager.getInstance().getUserGifts(activity.userId, 2, 0, true);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
	{
		activity.listRefresher = pulltorefreshbase;
		activity.firstLoad = false;
		// Pull-up continues type 2 from GiftCache's last id of the sent list.
		TweetManager.getInstance().getUserGifts(activity.userId, 2, GiftCache.getInstance().getLastSentId(), false);
	}

	final GiftExchangeInfoActivity activity;
}
