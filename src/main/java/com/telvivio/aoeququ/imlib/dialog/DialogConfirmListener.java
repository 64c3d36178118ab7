/*
 * Click handler that dismisses the shared ToastUtil.dialog, then calls the callback's
 * confirmCallback with null data.
 */
package com.telvivio.aoeququ.imlib.dialog;

import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
	final ToastUtil.DialogCallback callback;

	DialogConfirmListener(ToastUtil.DialogCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		ToastUtil.dialog.dismiss();
		callback.confirmCallback(null);
	}
}
