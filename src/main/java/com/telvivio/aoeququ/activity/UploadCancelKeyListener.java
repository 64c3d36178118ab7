/*
 * Lets the back key on the progress dialog abandon an upload by dismissing mDialog and cancelling
 * uploadTask. Both fields are cleared so later null checks see nothing pending.
 */
package com.telvivio.aoeququ.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UploadCancelKeyListener
	implements android.content.DialogInterface.OnKeyListener
{

	UploadCancelKeyListener(FillPersonInfoActivity fillpersoninfoactivity)
	{
		activity = fillpersoninfoactivity;
	}

	@Override
	public final boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent)
	{
		// This runs once per back press, not again on release.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (activity.mDialog != null)
			{
				activity.mDialog.dismiss();
				activity.mDialog = null;
			}
			if (activity.uploadTask != null)
			{
				activity.uploadTask.cancel(true);
				activity.uploadTask = null;
			}
		}
		// Returning false leaves the key unconsumed, so the dialog's own key handling still runs.
		return false;
	}

	final FillPersonInfoActivity activity;
}
