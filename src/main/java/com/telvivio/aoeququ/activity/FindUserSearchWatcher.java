package com.telvivio.aoeququ.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.telvivio.aoeququ.util.AssetReader;

final class FindUserSearchWatcher
	implements TextWatcher
{

	FindUserSearchWatcher(FindUserActivity finduseractivity)
	{
		activity = finduseractivity;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		// The delete and search buttons are always shown or hidden together. 8 is GONE and 0 is
		// VISIBLE.
		if (TextUtils.isEmpty(AssetReader.trimNewlines(editable.toString())))
		{
			activity.deleteButton.setVisibility(8);
			activity.searchButton.setVisibility(8);
		} else
		{
			activity.deleteButton.setVisibility(0);
			activity.searchButton.setVisibility(0);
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

	final FindUserActivity activity;
}
