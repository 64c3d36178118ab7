/*
 * Closes the activity held by the given DiscardEditClickListener when the user confirms the
 * dialog; cancelling does nothing and leaves the activity open.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class ConfirmFinishCallback implements ToastUtil.DialogCallback {
	final DiscardEditClickListener activity;
	
	ConfirmFinishCallback(DiscardEditClickListener activity) {
		this.activity = activity;
	}

	@Override
	public final void cancelCallback(Object object) {
	}

	@Override
	public final void confirmCallback(Object object) {
		activity.activity.finish();
	}
}
