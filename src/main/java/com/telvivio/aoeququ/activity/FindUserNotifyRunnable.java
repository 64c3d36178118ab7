/*
 * Wraps the user adapter's notifyDataSetChanged in a Runnable so the refresh can be posted for
 * later execution.
 */
package com.telvivio.aoeququ.activity;

final class FindUserNotifyRunnable
	implements Runnable
{

	FindUserNotifyRunnable(FindUserActivity finduseractivity)
	{
		activity = finduseractivity;
	}

	@Override
	public final void run()
	{
		activity.userAdapter.notifyDataSetChanged();
	}

	final FindUserActivity activity;
}
