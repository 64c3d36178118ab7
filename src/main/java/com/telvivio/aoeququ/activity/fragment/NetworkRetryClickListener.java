/*
 * Handles a retry tap on NearbyGroupFragment. When a network is available, it calls
 * registerRemoteListener on the TTService given at construction and shows the reconnect progress
 * view. When no network is available, it shows a confirm dialog with the no-network text, using
 * NetworkRetryCallback.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.util.NetworkUtil;

final class NetworkRetryClickListener
    implements android.view.View.OnClickListener
{
    final NearbyGroupFragment fragment;
    final TTService service;

    NetworkRetryClickListener(NearbyGroupFragment nearbygroupfragment, TTService ttservice)
    {
        fragment = nearbygroupfragment;
        service = ttservice;
    }

    @Override
    public final void onClick(View view)
    {
        if (NetworkUtil.isNetworkAvailable(fragment.context))
        {
            // The progress view is made visible as soon as this call returns, before any reconnect
            // result is known.
            service.registerRemoteListener();
            fragment.reconnectProgress.setVisibility(View.VISIBLE);
            return;
        } else
        {
            ToastUtil.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.no_net), fragment.getString(R.string.yes), new NetworkRetryCallback(this));
            return;
        }
    }

}
