/*
 * Dialog callback whose confirm passes the activity to MessageActivity.clearHistory. Cancel does
 * nothing, so dismissing the dialog leaves the history untouched.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class ClearHistoryConfirmListener implements ToastUtil.DialogCallback
{
    final MessageActivity activity;

    ClearHistoryConfirmListener(MessageActivity activity)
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
        MessageActivity.clearHistory(activity);
    }
}
