package com.telvivio.aoeququ.activity.adapter;

/**
 * Hides the progress view of the holder captured at construction when the image load completes.
 */
final class ProgressHideCallback implements MessageAdapter.ProgressCallback {
    final MessageAdapter adapter;
    final MessageAdapter.ProgressHolder holder;

    ProgressHideCallback(MessageAdapter messageAdapter, MessageAdapter.ProgressHolder holder) {
        this.adapter = messageAdapter;
        this.holder = holder;
    }

    @Override
    public final void onComplete() {
        this.holder.progressView.hideProgress();
    }
}
