/*
 * Finishes NearbyGroupFragment's refresh by calling onRefreshComplete on refreshBase when the
 * runnable runs.
 */
package com.telvivio.aoeququ.activity.fragment;

final class RefreshFinishRunnable
    implements Runnable
{
    final NearbyGroupFragment fragment;

    RefreshFinishRunnable(NearbyGroupFragment nearbygroupfragment)
    {
        fragment = nearbygroupfragment;
    }

    @Override
    public final void run()
    {
        fragment.refreshBase.onRefreshComplete();
    }
}
