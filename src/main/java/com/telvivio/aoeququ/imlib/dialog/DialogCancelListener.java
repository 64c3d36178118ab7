/*
 * Click handler that dismisses the shared ToastUtil.dialog, then calls the callback's
 * cancelCallback with null data.
 */
package com.telvivio.aoeququ.imlib.dialog;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
	final ToastUtil.DialogCallback callback;

	DialogCancelListener(ToastUtil.DialogCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		ToastUtil.dialog.dismiss();
		callback.cancelCallback(null);
	}
}
