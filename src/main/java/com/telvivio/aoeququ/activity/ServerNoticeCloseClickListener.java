/*
 * Click listener that finishes ServerNoticeActivity, doing the same as the back button's listener.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class ServerNoticeCloseClickListener implements View.OnClickListener {
    final ServerNoticeActivity serverNoticeActivity;

    ServerNoticeCloseClickListener(ServerNoticeActivity activity) {
        serverNoticeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        serverNoticeActivity.finish();
    }
}
