/*
 * Reacts to a click on the reconnect view. With a network available it asks the service to
 * register its remote listener and shows the reconnect progress view. Without one, it shows a
 * no-network dialog whose callback does nothing. The fragment and the service are fixed at
 * construction.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.util.NetworkUtil;

final class ChatVoiceClickListener implements View.OnClickListener {
     final ChatFragment fragment;
     final TTService service;
    ChatVoiceClickListener(ChatFragment fragment, TTService service) {
        this.fragment = fragment;
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(fragment.context2)) {
            service.registerRemoteListener();
            fragment.reconnectProgress.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.no_net),
                    fragment.getString(R.string.yes), new ChatNetworkDialogCallback(this));
        }
    }
}
