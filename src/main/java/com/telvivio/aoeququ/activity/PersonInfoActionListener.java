/*
 * Forwards each click on its view to PersonInfoActivity.confirmExit(), which decides what exiting
 * means.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class PersonInfoActionListener implements View.OnClickListener {

    final PersonInfoActivity activity;

    PersonInfoActionListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.confirmExit();
    }
}
