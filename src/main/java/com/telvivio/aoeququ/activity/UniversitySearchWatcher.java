package com.telvivio.aoeququ.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.telvivio.aoeququ.util.AssetReader;

import java.util.ArrayList;

final class UniversitySearchWatcher
	implements TextWatcher
{

	UniversitySearchWatcher(FillUniversityActivity filluniversityactivity)
	{
		activity = filluniversityactivity;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		// Input that is empty once newlines are trimmed clears the results. 8 is View.GONE.
		if (TextUtils.isEmpty(AssetReader.trimNewlines(editable.toString())))
		{
			activity.deleteButton.setVisibility(8);
			// The adapter is rebuilt from the new empty list so no old results stay visible.
			activity.universities = new ArrayList<>();
			activity.setupAdapter();
		} else
		{
			// The delete button is shown (0 is View.VISIBLE) and the search runs on every change
			// to the text.
			activity.deleteButton.setVisibility(0);
			FillUniversityActivity.searchUniversity(activity);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	final FillUniversityActivity activity;
}
