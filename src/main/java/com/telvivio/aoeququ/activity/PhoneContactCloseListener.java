/*
 * Closes the PhoneCotactActivity it was built with by calling finish() on every click of the view
 * it is attached to.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class PhoneContactCloseListener implements View.OnClickListener {

    final PhoneCotactActivity activity;

    PhoneContactCloseListener(PhoneCotactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.finish();
    }
}
