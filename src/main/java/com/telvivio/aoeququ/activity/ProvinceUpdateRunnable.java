package com.telvivio.aoeququ.activity;

/**
 * Defers access$20800 with a chosen position so it runs later on a thread.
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
		FillPersonInfoActivity.access$20800(activity, position);
	}

	final FillPersonInfoActivity activity;
	final int position;
}
