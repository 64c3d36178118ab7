/*
 * Shows each Messages entry's detail text in a row with a single TextView, reusing rows through a
 * MessageHolder stored in the view tag. The list from the constructor or from setMessages is kept
 * by reference. It must be non-null, since getCount and getItem use it directly.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.entity.Messages;

import java.util.ArrayList;
import java.util.List;

public final class MessageAdapter2 extends BaseAdapter {

    private List<Messages> messages = new ArrayList<Messages>();// 消息对象数组
    private LayoutInflater inflater = null;

    /**
     * Caches the row's only TextView so findViewById runs once per inflated row.
     */
    public static final class MessageHolder {

        public TextView text;
    }

    public MessageAdapter2(List<Messages> messages, Context context) {
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    public void setMessages(List<Messages> messages) {
        // Replaces the list reference only; the view reflects the new list after
        // notifyDataSetChanged.
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        MessageHolder holder = null;
        try {
            if (convertView == null) {
                holder = new MessageHolder();
                convertView = inflater.inflate(R.layout.tt_item_message, null);
                holder.text = (TextView) convertView.findViewById(R.id.tt_tv_message);
                convertView.setTag(holder);
            } else {
                holder = (MessageHolder) convertView.getTag();
            }
            try {

                // If reading the message fails, the inner catch leaves the row with whatever text
                // it last held.
                holder.text.setText(this.messages.get(positon).getDetail());
            } catch (Exception e) {

            }
        } catch (Exception e) {
        }
        return convertView;
    }
}
