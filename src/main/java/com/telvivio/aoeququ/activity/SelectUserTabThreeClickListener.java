/*
 * Click listener for the third tab: it resets every gender view, then marks the female option
 * through selectFemale.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class SelectUserTabThreeClickListener implements View.OnClickListener {
    final SelectUserActivity selectUserActivity;

    SelectUserTabThreeClickListener(SelectUserActivity activity) {
        selectUserActivity = activity;
    }

    @Override
    public void onClick(View view) {
        selectUserActivity.resetGenderViews();
        selectUserActivity.selectFemale();
    }
}
