/*
 * Callback for the image-error dialog from showNoPic. Both handlers are empty, so neither choice
 * leads to further action here.
 */
package com.telvivio.aoeququ;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class NoPicCallback implements ToastUtil.DialogCallback {
    final BaseActivity activity;

    NoPicCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override public final void cancelCallback(Object data) {
    }

    @Override public final void confirmCallback(Object data) {
    }
}
