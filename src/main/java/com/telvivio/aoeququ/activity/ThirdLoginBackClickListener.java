/*
 * Closes the third-party login screen on click by calling finish on the held ThirdLoginActivity.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class ThirdLoginBackClickListener implements View.OnClickListener {
    final ThirdLoginActivity activity;

    ThirdLoginBackClickListener(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
