/*
 * Handler that keeps its ServerNoticeActivity and overrides no message handling.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;

final class ServerNoticeHandler extends Handler {
    final ServerNoticeActivity serverNoticeActivity;

    ServerNoticeHandler(ServerNoticeActivity activity) {
        serverNoticeActivity = activity;
    }
}
