/*
 * Closes the user service screen on click by calling finish on the held UserSerivice.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class UserServiceBackClickListener implements View.OnClickListener {
    final UserSerivice activity;

    UserServiceBackClickListener(UserSerivice activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
