package com.telvivio.aoeququ.activity;

/**
 * Defers access$21500 with a chosen position so it runs later on a thread.
 */
final class CityUpdateRunnable implements Runnable
{
	CityUpdateRunnable(FillPersonInfoActivity fillpersoninfoactivity, int i)
	{
		activity = fillpersoninfoactivity;
		position = i;
	}

	@Override
	public final void run()
	{
		FillPersonInfoActivity.access$21500(activity, position);
	}

	final FillPersonInfoActivity activity;
	final int position;
}
