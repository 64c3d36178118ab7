/*
 * When the district wheel stops, this copies the name and index of the item under the wheel into
 * the activity. Unlike the province and city wheels, it loads nothing further and posts no
 * message.
 */
package com.telvivio.aoeququ.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

final class DistrictWheelScrollListener 
		implements OnWheelScrollListener
{

	DistrictWheelScrollListener(FillPersonInfoActivity fillpersoninfoactivity)
	{
		activity = fillpersoninfoactivity;
	}

	@Override
	public final void onScrollingFinished(AbstractWheel abstractwheel)
	{
		activity.districtName = activity.districtNames[activity.districtWheel.getCurrentItem()];
		activity.districtIndex = activity.districtWheel.getCurrentItem();
	}

	@Override
	public final void onScrollingStarted(AbstractWheel abstractwheel)
	{

	}

	final FillPersonInfoActivity activity;
}
