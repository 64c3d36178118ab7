/*
 * Opens a tapped tweet from the user's own tweet list. The detail screen is chosen by the tweet's
 * topline bid status.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.protobuf.IMTweet;

final class MyTweetItemClickListener implements AdapterView.OnItemClickListener
{
    final MyTweetActivity activity;

    MyTweetItemClickListener(MyTweetActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // List positions include header views, so the header count is subtracted. With one header,
        // position 3 maps to tweets index 2, and a tap on the header gives -1, which the range
        // check drops.
        int index = position - ((ListView)activity.tweetListView.getRefreshableView()).getHeaderViewsCount();
        if (index >= 0 && index < activity.tweets.size())
        {
            // Status 1 opens the general tweet detail by tweet id. Any other status opens the
            // own-tweet detail with the index passed as tweet_choose_my_detail_index.
            if (((IMTweet.TweetInfo) activity.tweets.get(index)).getTweetBidToplineStatus() == 1)
            {
                Intent intent = new Intent(activity, TweetDetailActivity.class);
                TweetCache tweetCache = TweetCache.getInstance();
                int loginUserId = ContactCache.getInstance().getLoginUserId();
                // The id is read from TweetCache by login user and index, not from
                // activity.tweets, so both lists must keep the same order for the index to match.
                intent.putExtra("tweet_id", tweetCache.getUserTweet(loginUserId, index).getTweetId());
                activity.startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(activity, MyTweetDetailActivity.class);
                intent.putExtra("tweet_choose_my_detail_index", index);
                activity.startActivity(intent);
            }
        }
    }
}
