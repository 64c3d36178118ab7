/*
 * Closes the PayOrderActivity it was built with by calling finish() on every click of the view it
 * is attached to.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class PayOrderCloseListener implements View.OnClickListener {

    final PayOrderActivity activity;

    PayOrderCloseListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.finish();
    }
}
