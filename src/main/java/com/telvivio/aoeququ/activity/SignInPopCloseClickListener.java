/*
 * Click listener that finishes SignInPopActivity and passes -1 for both animations to
 * overridePendingTransition.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class SignInPopCloseClickListener implements View.OnClickListener {
    final SignInPopActivity signInPopActivity;

    SignInPopCloseClickListener(SignInPopActivity activity) {
        signInPopActivity = activity;
    }

    @Override
    public void onClick(View view) {
        signInPopActivity.finish();
        signInPopActivity.overridePendingTransition(-1, -1);
    }
}
