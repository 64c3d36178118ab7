package com.telvivio.aoeququ.activity;

import android.widget.AbsListView;
import android.widget.ListView;

final class ChannelScrollListener implements AbsListView.OnScrollListener {
    final ChannelActivity activity;

    ChannelScrollListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int arg3) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView arg0, int scrollState) {

        // Each time scrolling stops, the list's current offsets are stored as the position that message
        // 2000 scrolls back to.
        if (scrollState == SCROLL_STATE_IDLE) {
            // tempCount holds the X offset and tempIndex the Y offset.
            activity.tempCount = ((ListView) activity.listView.getRefreshableView()).getScrollX();
            activity.tempIndex = ((ListView) activity.listView.getRefreshableView()).getScrollY();
        }
    }
}
