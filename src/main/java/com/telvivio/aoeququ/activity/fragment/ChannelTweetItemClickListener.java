/*
 * Opens the detail screen for a tapped tweet row in ChannelGroundFragment's list. The tap position
 * is shifted past the list's header views so that it indexes both the fragment's adapter and its
 * tweets list. Only rows whose view type is 1 react. ChannelTweetDetailActivity receives the
 * tweet's id, channel id 0 and the comment flag false.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvivio.aoeququ.activity.ChannelTweetDetailActivity;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.Logger2;

final class ChannelTweetItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ChannelGroundFragment fragment;

    ChannelTweetItemClickListener(ChannelGroundFragment channelgroundfragment)
    {
        fragment = channelgroundfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int listPosition, long id)
    {
        // Header rows count in listPosition but not in the adapter. For example, with one header a
        // tap at 3 maps to item 2.
        int position = listPosition - ((ListView)fragment.listView.getRefreshableView()).getHeaderViewsCount();
        int itemViewType = fragment.adapter.getItemViewType(position);
        if (itemViewType == 1)
        {
            IMTweet.TweetInfo tweetinfo;
            try
            {
                // Any failure here, such as a bad cast or an index out of range, is logged and the
                // tap is dropped without opening anything.
                tweetinfo = (IMTweet.TweetInfo)fragment.tweets.get(position);
            }
            catch (Exception exception)
            {
                Logger2.error(exception.toString());
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), ChannelTweetDetailActivity.class);
            intent.putExtra("tweet_id", tweetinfo.getTweetId());
            intent.putExtra("channel_id", 0);
            intent.putExtra("tweet_detail_is_comment", false);
            fragment.startActivity(intent);
        }
    }
}
