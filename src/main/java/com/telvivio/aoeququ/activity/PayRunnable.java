/*
 * Runs a blocking PayTask payment with the given order string on whatever thread runs this
 * runnable. It then posts the returned result string to the handler as a message with what 5023,
 * so the handler's own thread receives it.
 */
package com.telvivio.aoeququ.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PayRunnable implements Runnable {

    final PayActivity payActivity;
    final Activity activity;
    final String payInfo;
    final Handler handler;

    PayRunnable(PayActivity payActivity, Activity activity, String payInfo, Handler handler) {
        this.payActivity = payActivity;
        this.activity = activity;
        this.payInfo = payInfo;
        this.handler = handler;
    }

    @Override
    public void run(){
        // pay() does not return until the payment flow finishes, so the result reaches the UI only
        // through the handler message below.
        String result = new PayTask(this.activity).pay(this.payInfo);
        Message msg = new Message();
        msg.what = 5023;
        msg.obj = result;
        this.handler.sendMessage(msg);
    }
}
