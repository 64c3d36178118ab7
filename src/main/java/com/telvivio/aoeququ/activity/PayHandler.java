/*
 * On message 5023, parses the string in msg.obj into a PayResult. It then posts a
 * PayResultRunnable carrying the parsed status to the activity's handler, to run 200 ms later.
 * Other messages are ignored.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.entity.PayResult;

final class PayHandler extends Handler
{
    final PayActivity activity;

    PayHandler(PayActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 5023)
        {
            PayResult payResult = new PayResult(((String)msg.obj));
            String resultStatus = payResult.getResultStatus();
            activity.handler.postDelayed(new PayResultRunnable(this, resultStatus, payResult), 200);
        }
    }
}
