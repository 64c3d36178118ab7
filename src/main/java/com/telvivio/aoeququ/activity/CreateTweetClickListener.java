/*
 * Click handler for CreateTweetActivity's submit button; it keeps the activity so that a click can
 * hand off to it.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * 提交
 */
final class CreateTweetClickListener implements View.OnClickListener {
    final CreateTweetActivity activity;

    CreateTweetClickListener(CreateTweetActivity activity) {
        this.activity = activity;
    }

    /**
     * Submission is left entirely to sendTweet.
     */
    @Override
    public void onClick(View v) {
        this.activity.sendTweet();
    }
}
