/*
 * Opens the detail screen for a tapped row of CommentListActivity's pull-to-refresh list. The list
 * position is shifted by the header count to index comments, and an out-of-range index or a null
 * entry is logged and ignored. Request type 1 opens TweetDetailActivity with the tweet id, and
 * type 2 opens ChannelTweetDetailActivity with the tweet and comment ids; other types do nothing.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.Logger2;

/**
 * 跳转到相应的头条详情
 */
final class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final CommentListActivity activity;

    CommentItemClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header, tapping the first comment gives position 1 and index 0; a trailing row
        // gives index equal to comments.size() and is rejected below.
        int index = position - ((ListView) activity.listView.getRefreshableView()).getHeaderViewsCount();
        if (index < 0 || index >= activity.comments.size()) {//点击末尾header会触发该回调
            Logger2.error("Comment list activity error click index : " + index);
            return;
        }
        IMTweet.CommentNotifyMessage message = activity.comments.get(index);
        if (message == null) {
            Logger2.error("Comment list activity error click index : " + index + ",comment is null");
            return;
        }
        //跳转到头条详情
        if (message.getRequestType() == 1) {
            Intent intent = new Intent(activity, TweetDetailActivity.class);
            intent.putExtra("tweet_id", message.getTweetId());
            activity.startActivity(intent);
            //跳转到频道内容详情
        } else if (message.getRequestType() == 2) {
            Intent intent = new Intent(activity, ChannelTweetDetailActivity.class);
            intent.putExtra("tweet_id", message.getTweetId());
            // Only channel details also get the comment id, read from the message's comment info.
            intent.putExtra("comment_id", message.getCommentInfo().getCommentId());
            activity.startActivity(intent);
        }
    }
}
