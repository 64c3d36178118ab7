/*
 * Opens the tweet detail page for a tapped row of the praise list. The row position is first
 * shifted past the list's header views. The praise message at that index then picks the target:
 * request type 1 opens TweetDetailActivity and type 2 opens ChannelTweetDetailActivity, both with
 * the tweet id.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.Logger2;

final class PraiseListItemClickListener implements AdapterView.OnItemClickListener {

    final PraiseListActivity activity;

    PraiseListItemClickListener(PraiseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Tapped positions include header rows; with one header, tap position 1 becomes index 0 of
        // praiseList.
        position -= ((ListView) this.activity.listView.getRefreshableView()).getHeaderViewsCount();
        if (position >= this.activity.praiseList.size()) {
            Logger2.error("praise list activity error index : " + position);
            return;
        }
        IMTweet.PraisedNotifyMessage message = (IMTweet.PraisedNotifyMessage) this.activity.praiseList.get(position);
        Intent intent;
        // A null entry is logged and other request types fall through, so neither starts an
        // activity.
        if (message == null) {
            Logger2.error("praise list activity error index : " + position + ",praise is null");
        } else if (message.getRequestType() == 1) {
            intent = new Intent(this.activity, TweetDetailActivity.class);
            intent.putExtra("tweet_id", message.getTweetId());
            this.activity.startActivity(intent);
        } else if (message.getRequestType() == 2) {
            intent = new Intent(this.activity, ChannelTweetDetailActivity.class);
            intent.putExtra("tweet_id", message.getTweetId());
            this.activity.startActivity(intent);
        }
    }
}
