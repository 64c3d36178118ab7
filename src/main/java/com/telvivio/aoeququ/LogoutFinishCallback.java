/*
 * Confirm handler for BaseFragmentActivity's server-off dialog. It logs out and finishes the
 * activity; cancel does nothing.
 */
package com.telvivio.aoeququ;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class LogoutFinishCallback implements ToastUtil.DialogCallback {
    final BaseFragmentActivity activity;

    LogoutFinishCallback(BaseFragmentActivity baseFragmentActivity) {
        activity = baseFragmentActivity;
    }

    @Override public final void cancelCallback(Object data) {

    }

    @Override public final void confirmCallback(Object data) {
        // Logout comes first because finishing leads to onDestroy, which disconnects
        // serviceHelper.
        activity.serviceHelper.getIMService().logout();
        activity.finish();
    }
}
