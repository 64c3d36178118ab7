/*
 * Shows a report popup near the top-right button on click. A new popup holding activity.handler is
 * built on each click and stored in activity.addFriendPopup, replacing any earlier one.
 */
package com.telvivio.aoeququ.activity;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.AddFriendPopupWindow;
import com.telvivio.aoeququ.util.CommonUtils;

final class TweetReportClickListener implements View.OnClickListener {
    final TweetDetailActivity activity;

    TweetReportClickListener(TweetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.addFriendPopup = new AddFriendPopupWindow(activity, false, 0, "", R.drawable.tt_report, activity.getResources()
                .getString(R.string.report_tweet), false, activity.handler);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame's top gives the status bar height; the y offset adds 48dp and 1px, so
        // a 24px bar with dpToPx returning 96 gives 121.
        int statusBarHeight = rect.top;
        activity.addFriendPopup.showAtLocation(activity.topRightBtn, Gravity.RIGHT | Gravity
                .TOP, 20, statusBarHeight + CommonUtils.dpToPx(48.0F, activity) + 1);
    }


}
