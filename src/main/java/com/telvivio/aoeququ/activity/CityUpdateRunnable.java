package com.telvivio.aoeququ.activity;

/**
 * Defers refreshDistrictWheel with a chosen position so it runs later on a thread.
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
		activity.refreshDistrictWheel(position);
	}

	final FillPersonInfoActivity activity;
	final int position;
}
