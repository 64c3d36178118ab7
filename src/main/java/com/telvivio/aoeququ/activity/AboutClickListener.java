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
		AboutActivity about = activity;
		// When access$11600 is true, each click lowers easterEggCount by one.
		if (!AboutActivity.access$11600()) {
			AboutActivity.access$12300(activity);
		} else {
			activity.easterEggCount--;
		}
		// The button appears only when the count is exactly 0 and test mode is off. 0 is
		// View.VISIBLE.
		if (activity.easterEggCount == 0 && !activity.testMode)
			activity.changeIpButton.setVisibility(0);
	}

	final AboutActivity activity;
}
