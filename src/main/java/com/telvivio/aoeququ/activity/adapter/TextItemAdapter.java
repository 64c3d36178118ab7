/*
 * Shows an array of strings as single-text rows from tt_item_dialog_text. A null array counts as
 * empty, and getItem returns null for any position outside the array.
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

public final class TextItemAdapter extends BaseAdapter {

    private Context context;
    private String[] items;

    public TextItemAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.length;
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && position >= 0 && position < items.length) {
            return items[position];
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder = null;

        try {
            if (convertView == null) {
                // A new row gets its inflater from LayoutInflater.from(context) each time, since
                // no inflater is stored.
                convertView = LayoutInflater.from(context).inflate(R.layout.tt_item_dialog_text, null);
                holder = new TextHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.tt_item_content);
                convertView.setTag(holder);
            } else {
                holder = (TextHolder) convertView.getTag();
            }

            // Positions come from getCount, so they lie within the array. An exception while
            // binding is caught and dropped, and convertView is returned as it stands.
            String content = items[position];
            holder.textView.setText(content);
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Keeps the row's text view in the row tag so that recycled rows skip findViewById.
     */
    private final class TextHolder {
        public TextView textView;
    }
}
