/*
 * Click listener for the first tab: it resets every gender view, then marks the all option through
 * selectAll.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class SelectUserTabOneClickListener implements View.OnClickListener {
    final SelectUserActivity selectUserActivity;

    SelectUserTabOneClickListener(SelectUserActivity activity) {
        selectUserActivity = activity;
    }

    @Override
    public void onClick(View view) {
        selectUserActivity.resetGenderViews();
        selectUserActivity.selectAll();
    }
}
