/*
 * Empties the university search field on click, and any TextWatcher attached to that field then
 * sees the change.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class ClearTextOnClickListener
	implements android.view.View.OnClickListener
{

	ClearTextOnClickListener(FillUniversityActivity filluniversityactivity)
	{
		activity = filluniversityactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.searchInput.getText().clear();
	}

	final FillUniversityActivity activity;
}
