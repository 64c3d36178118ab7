/*
 * Hides the progress view in a MessageAdapter.ProgressHolder when the adapter reports completion
 * through ProgressCallback.
 */
package com.telvivio.aoeququ.activity.adapter;

final class HideProgressCallback implements MessageAdapter.ProgressCallback {
    final MessageAdapter adapter;
    final MessageAdapter.ProgressHolder holder;

    HideProgressCallback(MessageAdapter messageadapter, MessageAdapter.ProgressHolder progressholder) {
        adapter = messageadapter;
        holder = progressholder;
    }

    @Override
    public void onComplete() {
        holder.progressView.hideProgress();
    }
}
