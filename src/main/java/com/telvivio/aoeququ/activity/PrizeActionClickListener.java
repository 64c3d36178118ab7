/*
 * Click listener for PrizeActivity that rebuilds its views through setupViews and then hides
 * nextText; because the hide runs last, it wins over any visibility setupViews gave that view.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class PrizeActionClickListener implements View.OnClickListener {
    final PrizeActivity prizeActivity;

    PrizeActionClickListener(PrizeActivity activity) {
        prizeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        prizeActivity.setupViews();
        prizeActivity.nextText.setVisibility(View.GONE);
    }
}
