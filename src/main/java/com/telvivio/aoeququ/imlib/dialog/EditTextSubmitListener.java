/*
 * Submit handler that passes the edit text's current text to the InputCallback and then dismisses
 * the shared ToastUtil.dialog. Unlike the other dialog listeners, the callback runs before the
 * dismiss.
 */
package com.telvivio.aoeququ.imlib.dialog;

import android.view.View;

import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;

final class EditTextSubmitListener implements View.OnClickListener {
	final EmojiconEditText editText;
	final ToastUtil.InputCallback callback;

	EditTextSubmitListener(EmojiconEditText text, ToastUtil.InputCallback inputCallback) {
		super();
		this.editText = text;
		this.callback = inputCallback;
	}

	@Override
	public final void onClick(View view) {
		String text = editText.getText().toString();
		callback.onInput(text);
		ToastUtil.dialog.dismiss();
	}
}
