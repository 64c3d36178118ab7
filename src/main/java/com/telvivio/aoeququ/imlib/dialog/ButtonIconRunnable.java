/*
 * Shows an icon to the left of a button's text and pads the button so that icon and text sit near
 * its centre. Until the button has a measured width, it only posts ToastUtil.pendingRunnable on
 * ToastUtil.handler and returns.
 */
package com.telvivio.aoeququ.imlib.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

final class ButtonIconRunnable implements Runnable {
	final Button button;
	final Context context;
	final int iconRes;
	final int padding;

	ButtonIconRunnable(Button button, Context context, int iconRes, int padding) {
		super();
		this.button = button;
		this.context = context;
		this.iconRes = iconRes;
		this.padding = padding;
	}

	@Override
	public final void run() {
		// not measured yet, try again later
		if (button.getMeasuredWidth() == 0) {
			ToastUtil.handler.postDelayed(ToastUtil.pendingRunnable, 0);
			return;
		}
		Drawable drawable = context.getResources().getDrawable(iconRes);
		int buttonwdith = button.getMeasuredWidth();
		int buttonheight = button.getMeasuredHeight();
		int textwidth = (int) (button.getTextSize() * button.getText().length());
		int lines = button.getLineCount();
		int lineheight = button.getLineHeight();
		int iconwidth = drawable.getIntrinsicWidth();
		int iconheight = drawable.getIntrinsicHeight();
		int left = padding;
		int actualWidth = textwidth + iconwidth + padding;
		// Text width is estimated as text size times character count. For example, a button 300
		// wide with size 30 and 4 characters (120), icon 40 and padding 10 gives 170, so left is
		// 150 - 85 = 65.
		left = buttonwdith / 2 - actualWidth / 2;

		button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		button.setPadding(left, 0, 0, 0);
		button.setCompoundDrawablePadding( - left);
	}
}
