package com.telvivio.aoeququ.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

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
		// Input that is empty once newlines are trimmed clears the results.
		if (TextUtils.isEmpty(AssetReader.trimNewlines(editable.toString())))
		{
			activity.deleteButton.setVisibility(View.GONE);
			// The adapter is rebuilt from the new empty list so no old results stay visible.
			activity.universities = new ArrayList<>();
			activity.setupAdapter();
		} else
		{
			// The delete button is shown and the search runs on every change to the text.
			activity.deleteButton.setVisibility(View.VISIBLE);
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
