/*
 * Asks for more comments when a drag on the detail ScrollView ends at its bottom. Each ACTION_MOVE
 * adds one to commentOffset; on ACTION_UP after any movement the counter resets, and 1015 is
 * posted when fewer comments are loaded than the tweet's total.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

final class TweetDetailScrollTouchListener implements View.OnTouchListener {
    final TweetDetailActivity activity;

    TweetDetailScrollTouchListener(TweetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: { // 表示移动
                activity.commentOffset++;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) { // 表示抬起
            if (activity.commentOffset > 0) {
                activity.commentOffset = 0;
                ScrollView sv = (ScrollView) v;
                View view = sv.getChildAt(0);
                // 计算ScrollView的高度
                int height = view.getMeasuredHeight();
                // Bottom test: with child height 2000, scrollY 1400 and view height 600, 2000 <=
                // 2000 holds.
                if (height <= v.getScrollY() + v.getHeight()) {
                    if (null != activity.tweetInfo && activity.tweetInfo.getCommentTotalNum() > activity.tweetInfo.getCommentInfosList()
                            .size()) {

                        activity.handler.sendEmptyMessage(1015);
                    }
                }
            }
        }
        // Returning false leaves the event to the ScrollView, so it still scrolls.
        return false;
    }
}
