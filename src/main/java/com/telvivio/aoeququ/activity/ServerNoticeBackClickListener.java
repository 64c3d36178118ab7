/*
 * Click listener that finishes ServerNoticeActivity, acting the same as
 * ServerNoticeCloseClickListener.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class ServerNoticeBackClickListener implements View.OnClickListener {
    final ServerNoticeActivity serverNoticeActivity;

    ServerNoticeBackClickListener(ServerNoticeActivity activity) {
        serverNoticeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        serverNoticeActivity.finish();
    }
}
