/*
 * Callback for the no-network dialog that ChatVoiceClickListener shows. Both confirm and cancel do
 * nothing, so neither choice triggers anything further here.
 */
package com.telvivio.aoeququ.activity.fragment;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class ChatNetworkDialogCallback implements ToastUtil.DialogCallback {
     final ChatVoiceClickListener listener;

    ChatNetworkDialogCallback(ChatVoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void cancelCallback(Object param) {
    }

    @Override
    public final void confirmCallback(Object param) {
    }
}
