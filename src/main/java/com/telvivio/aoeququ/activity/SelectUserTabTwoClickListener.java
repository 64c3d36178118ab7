/*
 * Click listener for the second tab: it resets every gender view, then marks the male option
 * through selectMale.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class SelectUserTabTwoClickListener implements View.OnClickListener {
    final SelectUserActivity selectUserActivity;

    SelectUserTabTwoClickListener(SelectUserActivity activity) {
        selectUserActivity = activity;
    }

    @Override
    public void onClick(View view) {
        selectUserActivity.resetGenderViews();
        selectUserActivity.selectMale();
    }
}
