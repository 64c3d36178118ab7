package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * Closes the university screen on click.
 */
final class FinishOnClickListener
	implements android.view.View.OnClickListener
{

	FinishOnClickListener(FillUniversityActivity filluniversityactivity)
	{
		activity = filluniversityactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}

	final FillUniversityActivity activity;
}
