/*
 * Click handler that only dismisses the shared ToastUtil.dialog; no callback is involved.
 */
package com.telvivio.aoeququ.imlib.dialog;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	DialogDismissListener() {
		super();
	}

	@Override
	public final void onClick(View view) {
		ToastUtil.dialog.dismiss();
	}
}
