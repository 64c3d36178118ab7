/*
 * When run, ends the pull-to-refresh state on the nearby list's refreshView.
 */
package com.telvivio.aoeququ.activity;

final class RefreshCompleteRunnable implements Runnable
{

	RefreshCompleteRunnable(FindNearbyGroup findnearbygroup)
	{
		activity = findnearbygroup;
	}

	@Override
	public final void run()
	{
		activity.refreshView.onRefreshComplete();
	}

	final FindNearbyGroup activity;
}
