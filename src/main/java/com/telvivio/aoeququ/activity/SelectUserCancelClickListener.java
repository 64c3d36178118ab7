/*
 * Click listener that closes SelectUserActivity with RESULT_CANCELED, writing nothing to
 * preferences, so the saved filter settings stay as they were.
 */
package com.telvivio.aoeququ.activity;

import android.app.Activity;
import android.view.View;

final class SelectUserCancelClickListener implements View.OnClickListener {
    final SelectUserActivity selectUserActivity;

    SelectUserCancelClickListener(SelectUserActivity activity) {
        selectUserActivity = activity;
    }

    @Override
    public void onClick(View view) {
        selectUserActivity.setResult(Activity.RESULT_CANCELED);
        selectUserActivity.finish();
    }
}
