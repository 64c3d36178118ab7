/*
 * Runnable that calls notifyDataSetChanged on ServerNoticeActivity's adapter; it is posted to a
 * handler so the list redraws on that handler's thread.
 */
package com.telvivio.aoeququ.activity;

final class ServerNoticeRefreshRunnable implements Runnable {
    final ServerNoticeActivity serverNoticeActivity;

    ServerNoticeRefreshRunnable(ServerNoticeActivity activity) {
        serverNoticeActivity = activity;
    }

    @Override
    public void run() {
        serverNoticeActivity.adapter.notifyDataSetChanged();
    }
}
