/*
 * Adapter for a grid of pictures. Each cell inflates one image layout, keeps its ImageView in a
 * PicViewHolder tag, and loads the path at its position through ImageLoader. The load uses a
 * default drawable and the resource set by setImageRes. setPicPaths replaces the list without
 * notifying, so notifyDataSetChanged must be called for the grid to redraw.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class PicGridAdapter extends BaseAdapter {
    public final int typeFirst = 0;
    public final int typeSecond = 1;
    public final int typeThird = 2;

    private List<String> picPaths = new ArrayList<String>();
    private LayoutInflater inflater = null;
    /**
     * Passed as the loader's last argument, and it stays 0 until setImageRes is called.
     */
    private int imageRes = 0;

    public PicGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setPicPaths(List<String> picPaths) {
        this.picPaths = picPaths;
    }

    @Override
    public int getCount() {
        return picPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position outside the list, while getView reads the list directly.
        String path = null;
        if (position >= 0 && position < picPaths.size()) {
            path = picPaths.get(position);
        }
        return path;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any failure while inflating or loading returns the cell as it stands at that point.
        try {
            PicViewHolder holder;
            if (convertView != null) {
                holder = (PicViewHolder) convertView.getTag();
            } else {
                holder = new PicViewHolder();
                convertView = inflater.inflate(R.layout.tt_item_ground_pic_message, null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.tt_item_ground_message_image);
                convertView.setTag(holder);
            }

            String url = picPaths.get(position);
            ImageLoader.getInstance().loadSizedImage(holder.image, url, R.drawable.tt_grid_default,
                    imageRes);

            return convertView;
        } catch (Exception e) {
            return convertView;
        }
    }

    /**
     * Holds the cell's ImageView so findViewById runs only when the cell is first inflated.
     */
    public final class PicViewHolder {
        public ImageView image;
    }
}
