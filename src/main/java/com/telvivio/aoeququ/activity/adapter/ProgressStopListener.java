package com.telvivio.aoeququ.activity.adapter;

/**
 * Hides the progress view of the holder captured at construction when the image load
 * completes.
 */
final class ProgressStopListener implements MessageAdapter.ProgressCallback {
    final MessageAdapter adapter;
    final MessageAdapter.ProgressHolder holder;

    ProgressStopListener(MessageAdapter messageAdapter, MessageAdapter.ProgressHolder progressHolder) {
        this.adapter = messageAdapter;
        this.holder = progressHolder;
    }

    @Override
    public final void onComplete() {
        this.holder.progressView.hideProgress();
    }
}
