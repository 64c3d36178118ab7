package com.telvivio.aoeququ.activity;

import android.view.View;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

/**
 * Opens the profile of the user given at construction (ToastUtil.showResToast); the clicked view is ignored.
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
        ToastUtil.showResToast(activity, resId);
    }
}
