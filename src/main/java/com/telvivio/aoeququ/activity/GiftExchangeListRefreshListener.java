/*
 * Pull-to-refresh for the received gifts list, which is type 1 in getUserGifts. Each pull stores
 * the refreshing view in listRefresher so a later onRefreshComplete can stop it, and sets
 * firstLoad to tell a fresh load from a continued one.
 */
package com.telvivio.aoeququ.activity;

import android.widget.ListView;

import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.TweetManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class GiftExchangeListRefreshListener
	implements PullToRefreshBase.OnRefreshListener2<ListView>
{

	GiftExchangeListRefreshListener(GiftExchangeInfoActivity giftexchangeinfoactivity)
	{
		activity = giftexchangeinfoactivity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
	{
		activity.listRefresher = pulltorefreshbase;
		activity.firstLoad = true;
		// Pull-down reloads from the start, passing 0 as the last id.
		TweetManager.getInstance().getUserGifts(activity.userId, 1, 0, true);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
	{
		activity.listRefresher = pulltorefreshbase;
		activity.firstLoad = false;
		// Pull-up continues from GiftCache's last id of the received list with firstLoad set to false.
		TweetManager.getInstance().getUserGifts(activity.userId, 1, GiftCache.getInstance().getLastReceivedId(), false);
	}

	final GiftExchangeInfoActivity activity;
}
