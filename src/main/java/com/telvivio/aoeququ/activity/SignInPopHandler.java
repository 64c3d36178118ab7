/*
 * Handler that, on message 5013, schedules SignInPopFinishRunnable 1000 ms later on the activity's
 * handler, so the popup stays up for one second before closing.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;

final class SignInPopHandler extends Handler {
    final SignInPopActivity signInPopActivity;

    SignInPopHandler(SignInPopActivity activity) {
        signInPopActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 5013) {
            signInPopActivity.handler.postDelayed(new SignInPopFinishRunnable(this), 1000L);
        }
    }
}
