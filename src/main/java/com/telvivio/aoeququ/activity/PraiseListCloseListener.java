/*
 * Closes the PraiseListActivity it was built with by calling finish() on every click of the view
 * it is attached to.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class PraiseListCloseListener implements View.OnClickListener {

    final PraiseListActivity activity;

    PraiseListCloseListener(PraiseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.finish();
    }
}
