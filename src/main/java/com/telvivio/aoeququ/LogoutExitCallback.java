/*
 * Confirm handler for BaseActivity's server-off dialog. It logs out and finishes the activity;
 * cancel does nothing.
 */
package com.telvivio.aoeququ;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class LogoutExitCallback implements ToastUtil.DialogCallback {
    final BaseActivity activity;

    LogoutExitCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override public final void cancelCallback(Object data) {

    }

    @Override public final void confirmCallback(Object data) {
        // Runs before finish, while the helper is still connected, because onDestroy disconnects
        // it.
        activity.mServiceHelper.getIMService().logout();
        activity.finish();
    }
}
