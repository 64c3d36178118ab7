/*
 * Callback for the resource-based notice dialog from showNoticeAlert. Both handlers are empty, so
 * confirming or cancelling triggers nothing further.
 */
package com.telvivio.aoeququ;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class ResourceNoticeCallback implements ToastUtil.DialogCallback {
    final BaseActivity activity;

    ResourceNoticeCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override public final void cancelCallback(Object data) {
    }

    @Override public final void confirmCallback(Object data) {
    }
}
