/*
 * Confirm action of MainActivity's exit dialog: it logs out of the IM service, starts
 * LoginActivity and finishes MainActivity. Cancel does nothing, and no closing broadcast is sent.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class ExitConfirmListener implements ToastUtil.DialogCallback
{
    final MainActivity activity;

    ExitConfirmListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void cancelCallback(Object obj)
    {
    }

    @Override
    public final void confirmCallback(Object obj)
    {
        activity.imServiceHelper.getIMService().logout();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
