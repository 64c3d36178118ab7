package com.telvivio.aoeququ.activity;

import android.view.View;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

/**
 * Shows the toast for the string resource given at construction; the clicked view is ignored.
 */
final class MessageClickListener implements View.OnClickListener
{
    final MessageActivity activity;
    final int resId;

    MessageClickListener(MessageActivity activity, int id)
    {
        this.activity = activity;
        resId = id;
    }

    @Override
    public final void onClick(View view)
    {
        ToastUtil.showResourceToast(activity, resId);
    }
}
