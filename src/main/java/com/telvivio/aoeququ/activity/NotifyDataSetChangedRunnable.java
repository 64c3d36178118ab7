/*
 * Wraps the nearby group adapter's notifyDataSetChanged in a Runnable so the refresh can be posted
 * for later execution.
 */
package com.telvivio.aoeququ.activity;

final class NotifyDataSetChangedRunnable
	implements Runnable
{

	NotifyDataSetChangedRunnable(FindNearbyGroup findnearbygroup)
	{
		activity = findnearbygroup;
	}

	@Override
	public final void run()
	{
		activity.adapter.notifyDataSetChanged();
	}

	final FindNearbyGroup activity;
}
