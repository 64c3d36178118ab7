/*
 * When run, ends the refresh state of the activity's refresh view by calling onRefreshComplete on
 * refreshTarget.
 */
package com.telvivio.aoeququ.activity;

final class PraiseListRefreshCompleteRunnable implements Runnable {

    final PraiseListActivity activity;

    PraiseListRefreshCompleteRunnable(PraiseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(){
        this.activity.refreshTarget.onRefreshComplete();
    }
}
