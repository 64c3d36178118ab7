// Stand-in for the Alipay payment task (com.alipay.sdk.app.PayTask): no payment is made. pay()
// answers at once with the result of a payment the user cancelled (status 6001), which the app's
// PayResult reads as not paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask
{
    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity)
    {
    }

    /** Runs off the main thread in the app; returns the result string. */
    public String pay(String orderInfo)
    {
        return CANCELLED;
    }
}
