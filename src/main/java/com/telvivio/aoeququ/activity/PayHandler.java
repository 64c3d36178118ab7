package com.telvivio.aoeququ.activity;

import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.entity.PayResult;

final class PayHandler extends Handler
{
    final PayActivity activity;

    PayHandler(PayActivity pA)
    {
        super();
        activity = pA;
        return;
    }

    public final void handleMessage(Message pM)
    {
        super.handleMessage(pM);
        // 5023 carries the raw pay result string in obj; handling is delayed 200 ms on the
        // activity's handler.
        if (pM.what == 5023)
        {
            PayResult v0_1 = new PayResult(((String)pM.obj));
            String v1 = v0_1.getResultStatus();
            activity.handler.postDelayed(new PayResultRunnable(this, v1, v0_1), 200);
        }
    }
}
