/*
 * When the city wheel stops, this records the city under the wheel and its index and loads that
 * city's district list. It then posts message 3006 so FillPersonInfoHandler resets the district
 * wheel to its first item.
 */
package com.telvivio.aoeququ.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

final class CityWheelScrollListener 
		implements OnWheelScrollListener
{

	CityWheelScrollListener(FillPersonInfoActivity fillpersoninfoactivity)
	{
		activity = fillpersoninfoactivity;
	}

	@Override
	public final void onScrollingFinished(AbstractWheel abstractwheel)
	{
		activity.cityName = activity.cityNames[activity.cityWheel.getCurrentItem()];
		activity.cityIndex = activity.cityWheel.getCurrentItem();
		activity.loadDistrictList(activity.cityIndex);
		activity.handler.sendEmptyMessage(3006);
	}

	@Override
	public final void onScrollingStarted(AbstractWheel abstractwheel)
	{

	}

	final FillPersonInfoActivity activity;
}
