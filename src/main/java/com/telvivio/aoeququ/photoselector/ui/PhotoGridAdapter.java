/*
 * Feeds the picker's photo grid from a list of Photo objects that the activity swaps in whole
 * through setPhotos. Each cell is a cellSize square showing the photo's thumbnail through the
 * shared ThumbnailLoader, plus a check box that mirrors the Photo's checked flag. The activity
 * changes those flags and then calls notifyDataSetChanged to redraw.
 */
package com.telvivio.aoeququ.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.photoselector.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Square cells of the picker's grid: the picture and a check box showing Photo.isChecked.
 */
final class PhotoGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ThumbnailLoader thumbnails;
    /**
     * Width and height in pixels of every cell. The activity passes the screen width divided by
     * its column count, for example 1080 / 3 = 360.
     */
    private final int cellSize;
    private List<Photo> photos = new ArrayList<Photo>();

    PhotoGridAdapter(Context context, ThumbnailLoader thumbnails, int cellSize) {
        this.inflater = LayoutInflater.from(context);
        this.thumbnails = thumbnails;
        this.cellSize = cellSize;
    }

    void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Photo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_photoitem, parent, false);
            // Layout params are set only when a view is inflated, since a recycled view keeps the
            // ones set here.
            convertView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        }
        Photo photo = photos.get(position);
        // The uri is the thumbnail key. A reused cell shows only the photo asked for last, even if
        // an older load for that cell finishes later.
        thumbnails.display(photo.getUri(), (ImageView) convertView.findViewById(R.id.iv_photo_lpsi));
        ((CheckBox) convertView.findViewById(R.id.cb_photo_lpsi)).setChecked(photo.isChecked());
        return convertView;
    }
}
