/*
 * Closes the PrizeActivity it was built with by calling finish() on every click of the view it is
 * attached to.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class PrizeCloseListener implements View.OnClickListener {

    final PrizeActivity activity;

    PrizeCloseListener(PrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.finish();
    }
}
