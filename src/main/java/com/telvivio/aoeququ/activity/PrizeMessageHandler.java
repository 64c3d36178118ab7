/*
 * Handler that turns PrizeActivity's message codes into UI work: 5004 rebuilds the views, 5005
 * shows the draw result, and 5006 toasts the String carried in msg.obj. Any other code is ignored.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class PrizeMessageHandler extends Handler {
    final PrizeActivity prizeActivity;

    PrizeMessageHandler(PrizeActivity activity) {
        prizeActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 5004) {
            prizeActivity.setupViews();
        } else if (msg.what == 5005) {
            PrizeActivity.showDrawResult(prizeActivity);
        } else if (msg.what == 5006) {
            String message = (String) msg.obj;
            ToastUtil.showToast(prizeActivity, message, Toast.LENGTH_SHORT);
        }
    }
}
