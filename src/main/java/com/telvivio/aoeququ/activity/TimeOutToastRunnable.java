/*
 * Runnable that PrizeReportCallback posts on timeout; it shows a short toast made of a fixed
 * prefix followed by the time_out string, reaching PrizeActivity through the callback.
 */
package com.telvivio.aoeququ.activity;

import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class TimeOutToastRunnable implements Runnable {
    final PrizeReportCallback reportCallback;

    TimeOutToastRunnable(PrizeReportCallback callback) {
        reportCallback = callback;
    }

    @Override
    public void run() {
        String message = reportCallback.prizeActivity.getString(R.string.time_out);
        ToastUtil.showToast(reportCallback.prizeActivity, "抽奖" + message, Toast.LENGTH_SHORT);
    }
}
