/*
 * Item click listener that starts a prize draw for the tapped position, using PrizeActivity.busy
 * as a guard so taps made while busy is true are ignored.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

final class PrizeItemClickListener implements AdapterView.OnItemClickListener {
    final PrizeActivity prizeActivity;

    PrizeItemClickListener(PrizeActivity activity) {
        prizeActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // busy is set before the request goes out; PrizeReportCallback clears it on an error
        // result or a timeout.
        if (!prizeActivity.busy) {
            prizeActivity.busy = true;

            prizeActivity.insertPosition = position;
            PrizeActivity.requestDraw(prizeActivity);
        }
    }
}
