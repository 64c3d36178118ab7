/*
 * Opens the top-right menu on the tweet detail screen. The tweet's author gets a delete entry and
 * everyone else a report entry, and both popups report to the activity's handler. The popup is
 * placed below the status bar and a 48 dp bar.
 */
package com.telvivio.aoeququ.activity;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.AddFriendPopupWindow;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.util.CommonUtils;

final class TweetMoreClickListener implements View.OnClickListener{
	final ChannelTweetDetailActivity activity;
	TweetMoreClickListener(ChannelTweetDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		int tweetAuthorUserId = activity.tweetInfo.getTweetAuthorInfo().getUserId();
		if (tweetAuthorUserId == ContactCache.getInstance().getLoginUserId()) {
			activity.addFriendPopup = new AddFriendPopupWindow(activity, false, 0, "", R.drawable.tt_ground_delete, activity.getResources().getString(R.string.delete), false,
					activity.handler);
		} else {
			activity.addFriendPopup = new AddFriendPopupWindow(activity, false, 0, "", R.drawable.tt_report, activity.getResources().getString(R.string.report_tweet),
					false, activity.handler);
		}

		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// With a 24 px status bar and dpToPx giving 144 for 48 dp, the popup sits at y 169, 20 px
		// from the right edge.
		int top = statusBarHeight + CommonUtils.dpToPx(48.0F, activity) + 1;
		activity.addFriendPopup.showAtLocation(activity.topRightBtn, Gravity.RIGHT | Gravity.TOP, 20, top);
	}	
}
