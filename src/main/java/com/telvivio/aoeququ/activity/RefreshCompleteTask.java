/*
 * Runnable that tells CommentListActivity's pull-to-refresh view that the refresh has finished.
 */
package com.telvivio.aoeququ.activity;

final class RefreshCompleteTask implements Runnable {
    final CommentListActivity activity;

    RefreshCompleteTask(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pullRefresh.onRefreshComplete();
    }
}
