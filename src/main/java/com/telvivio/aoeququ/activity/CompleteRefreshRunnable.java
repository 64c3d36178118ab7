/*
 * Tells the detail activity's refresh view that refreshing is complete, and skips the call while
 * that view is still null.
 */
package com.telvivio.aoeququ.activity;

final class CompleteRefreshRunnable implements Runnable{
	final TweetDetailHandler handler;
	CompleteRefreshRunnable(TweetDetailHandler handler) {
		this.handler = handler;
	}
	@Override
	public final void run() {
		if (handler.activity.refreshView != null) {
			handler.activity.refreshView.onRefreshComplete();
		}
	}
}
