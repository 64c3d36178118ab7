/*
 * Dialog callback that closes the tweet detail screen when the user confirms; cancelling does
 * nothing and the screen stays open.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class TweetDetailExitCallback implements ToastUtil.DialogCallback {
    final TweetDetailActivity activity;

    TweetDetailExitCallback(TweetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void cancelCallback(Object o) {
    }

    @Override
    public final void confirmCallback(Object o) {
        activity.finish();
    }
}
