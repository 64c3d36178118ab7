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

    MyTweetItemClickListener(MyTweetActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onItemClick(AdapterView pAdapterView, View pV, int pI, long pL)
    {
        // List positions include header rows; e.g. with 1 header, position 3 maps to tweets index
        // 2. Header clicks give a negative index and are ignored.
        int v0 = pI - ((ListView)activity.tweetListView.getRefreshableView()).getHeaderViewsCount();
        if (v0 >= 0 && v0 < activity.tweets.size())
        {
            // Status 1 opens the public detail by the cached tweet's id at the same index; any
            // other status opens the own-tweet detail by index.
            if (((IMTweet.TweetInfo) activity.tweets.get(v0)).getTweetBidToplineStatus() == 1)
            {
                Intent v1_2 = new Intent(activity, TweetDetailActivity.class);
                TweetCache v4 = TweetCache.getInstance();
                int v5 = ContactCache.getInstance().getLoginUserId();
                v1_2.putExtra("tweet_id", v4.getUserTweet(v5, v0).getTweetId());
                activity.startActivity(v1_2);
            }
            else
            {
                Intent v1 = new Intent(activity, MyTweetDetailActivity.class);
                v1.putExtra("tweet_choose_my_detail_index", v0);
                activity.startActivity(v1);
            }
        }
    }
}
