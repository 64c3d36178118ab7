/*
 * Click handler that opens BidRuleActivity from CreateTweetActivity; it keeps the activity only to
 * start the new screen.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

/**
 * 竞价规则
 */
final class BidRuleClickListener implements View.OnClickListener {
    final CreateTweetActivity activity;

    BidRuleClickListener(CreateTweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BidRuleActivity.class);
        activity.startActivity(intent);
    }
}
