/*
 * Flips the activity's test mode, refreshes the change-ip text to match and saves the new flag as
 * is_test.
 */
package com.telvivio.aoeququ.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class TestModeToggleListener
	implements android.view.View.OnClickListener
{

	TestModeToggleListener(AboutActivity aboutactivity)
	{
		activity = aboutactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.testMode = !(activity.testMode);
		activity.updateChangeIpText();
		// commit() writes "is_test" before it returns.
		SharedPreferences.Editor editor = activity.getSharedPreferences("sp_data", Context.MODE_MULTI_PROCESS).edit();
		// The preferences file is opened with MODE_MULTI_PROCESS so that other processes reading
		// sp_data see is_test change.
		editor.putBoolean("is_test", activity.testMode);
		editor.commit();
	}

	final AboutActivity activity;
}
