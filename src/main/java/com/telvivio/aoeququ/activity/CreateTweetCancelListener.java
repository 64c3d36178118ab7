/*
 * Click handler that opens a list dialog of CreateTweetActivity's photo options with a cancel
 * button; the picked row goes to TweetImageSourceClickListener, which reaches the activity through
 * this listener.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class CreateTweetCancelListener implements View.OnClickListener {
    final CreateTweetActivity activity;

    CreateTweetCancelListener(CreateTweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showListDialog(activity, activity.photoOptions,
                activity.getString(R.string.cancel),
                new TweetImageSourceClickListener(this));
    }
}
