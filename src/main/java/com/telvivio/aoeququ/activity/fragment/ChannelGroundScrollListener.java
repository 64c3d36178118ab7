package com.telvivio.aoeququ.activity.fragment;

import android.widget.AbsListView;
import android.widget.ListView;

final class ChannelGroundScrollListener implements AbsListView.OnScrollListener
{
	final ChannelGroundFragment fragment;

	ChannelGroundScrollListener(ChannelGroundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		case SCROLL_STATE_IDLE: {
			// On each stop, the current horizontal offset is stored in loadCount and the vertical
			// offset in pendingCount. Each stop replaces the previous values, and other scroll
			// states are ignored.
			this.fragment.loadCount = ((ListView) this.fragment.listView.getRefreshableView()).getScrollX();
			this.fragment.pendingCount = ((ListView) this.fragment.listView.getRefreshableView()).getScrollY();
		}
		break;
		}
	}
}
