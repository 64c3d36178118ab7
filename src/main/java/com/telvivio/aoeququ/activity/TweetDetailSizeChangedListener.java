/*
 * Watches the root layout's size: growing from a nonzero height hides popups and dismisses the
 * input popup, while any other change scrolls to the comment if a scroll is pending.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.activity.view.CustomRelativeLayout;

final class TweetDetailSizeChangedListener implements CustomRelativeLayout.OnSizeChangedListener{
	final ChannelTweetDetailActivity activity;
	TweetDetailSizeChangedListener(ChannelTweetDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (oldh < h && oldh != 0) {
			activity.hidePopup();
			activity.inputPopup.setDismiss();
		} else if (activity.scrollPending) {
			activity.scrollListToComment();
		}
	}
	
}
