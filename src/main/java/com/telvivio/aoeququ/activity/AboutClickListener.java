package com.telvivio.aoeququ.activity;

import android.view.View;

final class AboutClickListener implements android.view.View.OnClickListener
{

	AboutClickListener(AboutActivity aboutactivity)
	{
		activity = aboutactivity;
	}

	@Override
	public final void onClick(View view)
	{
		// A click within 500 ms of the previous one lowers easterEggCount by one; a slower one
		// starts the count again.
		if (!AboutActivity.isFastDoubleClick()) {
			activity.easterEggCount = 5;
		} else {
			activity.easterEggCount--;
		}
		// The button appears only when the count is exactly 0 and test mode is off.
		if (activity.easterEggCount == 0 && !activity.testMode)
			activity.changeIpButton.setVisibility(View.VISIBLE);
	}

	final AboutActivity activity;
}
