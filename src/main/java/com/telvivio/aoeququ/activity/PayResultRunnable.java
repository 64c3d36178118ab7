/*
 * Acts on a parsed payment status from the pay screen, reading the order info from the activity
 * reached through the handler.
 */
package com.telvivio.aoeququ.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.PayResult;
import com.telvivio.aoeququ.imlib.TTMessageManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class PayResultRunnable implements Runnable
{
    final PayHandler handler;
    final String resultStatus;
    final PayResult payResult;

    PayResultRunnable(PayHandler handler, String resultStatus, PayResult payResult)
    {
        this.handler = handler;
        this.resultStatus = resultStatus;
        this.payResult = payResult;
        return;
    }

    public final void run()
    {
        // Status "9000" asks the message manager to query the order's result by order number and
        // stores the order in ContactCache. Status "8000" shows a pending-confirmation toast. Any
        // other status, including null since TextUtils.equals accepts null, shows a failure toast
        // with the result message appended.
        if (TextUtils.equals(resultStatus, "9000"))
        {
            TTMessageManager.getInstance().queryPayResult(handler.activity.payOrderInfo.getOrderNumber());
            ContactCache.getInstance().setPayOrder(handler.activity.payOrderInfo);
        }
        else if (TextUtils.equals(resultStatus, "8000"))
        {
            ToastUtil.showToast(handler.activity, "支付结果确认中", Toast.LENGTH_SHORT);
        }
        else
        {
            ToastUtil.showToast(handler.activity, new StringBuilder().append("支付失败 :").append(payResult.getResultMessage()).toString(), Toast.LENGTH_SHORT);
        }
    }
}
