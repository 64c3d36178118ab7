/*
 * Answer handler for the discard-draft dialog: confirming finishes the CreateTweetActivity reached
 * through DiscardDraftClickListener, and cancelling does nothing, so the editor stays open.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class DiscardDraftCallback implements ToastUtil.DialogCallback {
    final DiscardDraftClickListener clickListener;

    DiscardDraftCallback(DiscardDraftClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void cancelCallback(Object data) {

    }

    @Override
    public void confirmCallback(Object data) {
        clickListener.activity.finish();
    }
}
