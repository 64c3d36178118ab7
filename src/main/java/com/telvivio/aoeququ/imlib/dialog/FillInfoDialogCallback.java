/*
 * DialogCallback whose cancel does nothing and whose confirm ignores its data and starts
 * FillPersonInfoActivity from the activity given at construction.
 */
package com.telvivio.aoeququ.imlib.dialog;

import android.app.Activity;
import android.content.Intent;

import com.telvivio.aoeququ.activity.FillPersonInfoActivity;

final class FillInfoDialogCallback implements ToastUtil.DialogCallback {
	final Activity activity;

	FillInfoDialogCallback(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void cancelCallback(Object data) {
	}

	@Override
	public final void confirmCallback(Object data) {
		{
			Intent intent = new Intent(activity, FillPersonInfoActivity.class);
			activity.startActivity(intent);
		}
	}
}
