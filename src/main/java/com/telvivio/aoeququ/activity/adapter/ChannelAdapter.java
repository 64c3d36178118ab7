/*
 * Supplies rows for a list of channels, inflating a row layout once and reusing it through a view
 * holder stored as the view's tag. Each row shows the channel name twice, as avatar text and as
 * title, plus its description, on a background picked by position from a fixed set of icons.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.util.ArrayList;
import java.util.List;

public final class ChannelAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<IMTweet.ChannelInfo> channels = new ArrayList<IMTweet.ChannelInfo>();

    /**
     * Icons cycle by position modulo the array length, so positions 0, 3 and 6 all use the first
     * icon and position 4 uses the second.
     */
    private int[] channelIcons = {R.drawable.tt_channel_1, R.drawable.tt_channel_2, R.drawable.tt_channel_3};

    public ChannelAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without notifying observers, so a caller must call
     * notifyDataSetChanged to redraw.
     */
    public final void setChannels(List<IMTweet.ChannelInfo> channels2) {
        channels = channels2;
    }

    @Override
    public final int getCount() {
        return channels.size();
    }

    @Override
    public final Object getItem(int position) {
        // Out-of-range positions, negative ones included, return null rather than throwing.
        if (channels.size() > position && position >= 0) {
            return channels.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when setChannels changes the list.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ChannelViewHolder holder = null;
        try {
            if (convertView != null) {
                // A recycled view already carries the holder set in the inflate branch below.
                holder = (ChannelViewHolder) convertView.getTag();
                view = convertView;
            } else {
                view = inflater.inflate(R.layout.tt_item_channel, null);
                holder = new ChannelViewHolder();
                holder.avatar = (TextView) view.findViewById(R.id.tt_item_channel_avator);
                holder.name = (TextView) view.findViewById(R.id.tt_item_channel_name);
                holder.description = (TextView) view.findViewById(R.id.tt_item_channel_description);
                view.setTag(holder);
            }
            IMTweet.ChannelInfo itemChannel = channels.get(position);
            holder.avatar.setText(itemChannel.getChannelName());
            holder.avatar.setBackgroundResource(channelIcons[position % channelIcons.length]);
            holder.name.setText(itemChannel.getChannelName());
            holder.description.setText(itemChannel.getChannelDescription());
        } catch (Exception e) {
            // binding errors are ignored; the row is returned as far as it got
        }
        return view;
    }

    public final class ChannelViewHolder {
        public TextView avatar;
        public TextView name;
        public TextView description;
    }
}
