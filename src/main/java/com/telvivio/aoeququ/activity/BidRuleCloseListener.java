/*
 * Closes the BidRuleActivity it was built with by calling finish() on every click of the view it
 * is attached to.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class BidRuleCloseListener implements View.OnClickListener {

    final BidRuleActivity activity;

    BidRuleCloseListener(BidRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.finish();
    }
}
