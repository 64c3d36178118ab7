/*
 * Callback for the delete-confirmation dialog: confirming posts message 5011 to the tweet detail
 * activity's handler, which starts the deletion, and cancelling does nothing.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class DeleteConfirmCallback implements ToastUtil.DialogCallback {
	final TweetDetailHandler handler;
	DeleteConfirmCallback(TweetDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void cancelCallback(Object tag) {

	}

	@Override
	public final void confirmCallback(Object tag) {
		handler.activity.handler.sendEmptyMessage(5011);
	}
}
