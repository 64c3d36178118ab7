/*
 * Opens the tapped channel in ChannelActivity, passing its id as the "channel_id" extra. For
 * channel id 4 it shows a complete-info dialog instead when the logged-in user's extra field is
 * empty. Any exception thrown while looking up or opening the channel is swallowed, so the tap
 * does nothing.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.protobuf.IMTweet;

final class ChannelListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ChannelListActivity activity;

    ChannelListItemClickListener(ChannelListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        int headerCount = ((ListView) activity.listView.getRefreshableView()).getHeaderViewsCount();
        // Header rows take up adapter positions ahead of the channels, so they are subtracted.
        // With one header, a tap at position 3 selects channels index 2.
        position -= headerCount;
        if (position <= activity.channels.size()) {
            try {
                IMTweet.ChannelInfo channel = (IMTweet.ChannelInfo) activity.channels.get(position);
                // Channel 4 opens only when the logged-in user's extra field has text. An empty
                // extra shows the complete-info dialog instead.
                if (channel.getChannelId() == 4 && TextUtils.isEmpty(ContactCache.getInstance().getLoginUser().getExtra())) {
                    ToastUtil.showCompleteInfoDialog(activity);
                } else if (channel != null) {
                    Intent intent = new Intent(activity, ChannelActivity.class);
                    intent.putExtra("channel_id", channel.getChannelId());
                    activity.startActivity(intent);
                }
            } catch (Exception exception) {
            }

        }
    }
}
