/*
 * When the province wheel stops, this records the province under the wheel and its index and loads
 * that province's city list. It then posts message 3005 so FillPersonInfoHandler resets the city
 * wheel to its first item.
 */
package com.telvivio.aoeququ.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

final class ProvinceWheelScrollListener 
		implements OnWheelScrollListener
{

	ProvinceWheelScrollListener(FillPersonInfoActivity fillpersoninfoactivity)
	{
		activity = fillpersoninfoactivity;
	}

	@Override
	public final void onScrollingFinished(AbstractWheel abstractwheel)
	{
		activity.provinceName = activity.provinceNames[activity.provinceWheel.getCurrentItem()];
		activity.provinceIndex = activity.provinceWheel.getCurrentItem();
		activity.loadCityList(activity.provinceIndex);
		activity.handler.sendEmptyMessage(3005);
	}
	@Override
	public final void onScrollingStarted(AbstractWheel abstractwheel)
	{
	}

	final FillPersonInfoActivity activity;
}
