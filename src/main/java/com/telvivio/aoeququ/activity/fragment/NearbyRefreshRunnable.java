package com.telvivio.aoeququ.activity.fragment;

final class NearbyRefreshRunnable implements Runnable
{
    final NearbyGroupFragment fragment;

    NearbyRefreshRunnable(NearbyGroupFragment nearbygroupfragment)
    {
        fragment = nearbygroupfragment;
    }

    @Override
    public final void run()
    {
        // Wrapped in a Runnable so it can be posted to the view's thread.
        fragment.listView.setRefreshing(true);
        // setRefreshing does not call the OnRefreshListener; the load is started as a pull does
        fragment.onPullDownToRefresh(fragment.listView);
    }
}
