/*
 * After each edit, shows or hides the delete and search buttons of the user search field. The
 * choice depends on whether the text is empty once newlines are trimmed.
 */
package com.telvivio.aoeququ.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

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
		// The delete and search buttons are always shown or hidden together.
		if (TextUtils.isEmpty(AssetReader.trimNewlines(editable.toString())))
		{
			activity.deleteButton.setVisibility(View.GONE);
			activity.searchButton.setVisibility(View.GONE);
		} else
		{
			activity.deleteButton.setVisibility(View.VISIBLE);
			activity.searchButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * TextWatcher requires the before-change and on-change callbacks, but both do nothing here.
	 */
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
