package com.telvivio.aoeququ.imlib;

import android.content.Context;
import android.content.Intent;

/**
 * The log-out request the settings and profile screens make (getLoginManager().logout()). The
 * server keeps no session to end, so there is no round trip: the answer is the broadcast the
 * screens wait for, action.user.off with result_code 0. On it they clear the login through
 * TTService.logout(), which tells the network process with action.user.off.ok.
 */
public final class LoginManager {
    private final Context ctx;

    public LoginManager(Context context) {
        ctx = context;
    }

    public final void logout() {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.user.off");
        intent.putExtra("result_code", 0);
        ctx.sendBroadcast(intent);
    }
}
