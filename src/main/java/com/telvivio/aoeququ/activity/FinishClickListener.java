/*
 * Header back action for AboutActivity; any click simply finishes that activity.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final AboutActivity activity;

	FinishClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
