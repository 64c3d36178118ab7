/*
 * Ends the refresh animation by calling onRefreshComplete on NearbyGroupFragment's refreshBase; as
 * a Runnable it can be posted to run later.
 */
package com.telvivio.aoeququ.activity.fragment;

final class RefreshDoneRunnable
    implements Runnable
{
    final NearbyGroupFragment fragment;

    RefreshDoneRunnable(NearbyGroupFragment nearbygroupfragment)
    {
        fragment = nearbygroupfragment;
    }

    @Override
    public final void run()
    {
        fragment.refreshBase.onRefreshComplete();
    }
}
