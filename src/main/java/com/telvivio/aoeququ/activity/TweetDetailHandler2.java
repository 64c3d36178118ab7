/*
 * Handles tweet detail messages: 1015 loads more comments unless a load is running, 1016 redraws
 * only when arg1 is 0, and 5002 opens ReportGroundActivity for this tweet.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class TweetDetailHandler2 extends Handler {
    final TweetDetailActivity activity;

    TweetDetailHandler2(TweetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1015) { // 获取评论
            // loadingMore drops a 1015 that arrives during a load, such as repeated posts from
            // TweetDetailScrollTouchListener.
            if (!activity.loadingMore) {
                activity.loadComments();
            }

        } else if (msg.what == 1016) {
            if (msg.arg1 == 0) {

                activity.refreshView();
            }
        } else if (msg.what == 5002) {

            Intent intent = new Intent(activity, ReportGroundActivity.class);

            intent.putExtra("session_type", 3);
            intent.putExtra("session_id", activity.tweetId);
            activity.startActivity(intent);
        }
    }
}
