/*
 * Confirm action of the chat exit dialog: it logs out of the IM service, broadcasts the
 * mainactivity_closed action for its receivers, opens LoginActivity and finishes MessageActivity.
 * Cancel does nothing.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class ChatExitConfirmListener implements ToastUtil.DialogCallback
{
    final MessageActivity activity;

    ChatExitConfirmListener(MessageActivity activity)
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
        activity.serviceHelper.getIMService().logout();
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.mainactivity_closed");
        activity.sendBroadcast(intent);
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
        activity.finish();
    }
}
