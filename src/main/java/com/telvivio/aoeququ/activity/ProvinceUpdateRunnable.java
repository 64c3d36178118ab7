package com.telvivio.aoeququ.activity;

/**
 * Defers refreshCityWheel with a chosen position so it runs later on a thread.
 */
final class ProvinceUpdateRunnable implements Runnable
{
	ProvinceUpdateRunnable(FillPersonInfoActivity fillpersoninfoactivity, int i)
	{
		activity = fillpersoninfoactivity;
		position = i;
	}

	@Override
	public final void run()
	{
		activity.refreshCityWheel(position);
	}

	final FillPersonInfoActivity activity;
	final int position;
}
