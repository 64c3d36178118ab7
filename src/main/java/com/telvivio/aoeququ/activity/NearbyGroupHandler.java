/*
 * For message 2000, scrolls the nearby list so the row given in arg1 is selected. Other codes get
 * only Handler's default handling.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

final class NearbyGroupHandler extends Handler
{

	NearbyGroupHandler(FindNearbyGroup findnearbygroup)
	{
		activity = findnearbygroup;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		if (message.what == 2000)
		{
			int i = message.arg1;
			((ListView)activity.nearbyList.getRefreshableView()).setSelection(i);
		}
	}

	final FindNearbyGroup activity;
}
