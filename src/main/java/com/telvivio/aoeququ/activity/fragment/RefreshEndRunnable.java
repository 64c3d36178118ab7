/*
 * Calls onRefreshComplete on NearbyGroupFragment's refreshBase, ending its refresh animation
 * whenever this runnable is run.
 */
package com.telvivio.aoeququ.activity.fragment;

final class RefreshEndRunnable
    implements Runnable
{
    final NearbyGroupFragment fragment;

    RefreshEndRunnable(NearbyGroupFragment nearbygroupfragment)
    {
        fragment = nearbygroupfragment;
    }

    @Override
    public final void run()
    {
        fragment.refreshBase.onRefreshComplete();
    }
}
