/*
 * Feeds the picker's album list. setAlbums swaps in the whole list of Album objects, and select
 * sets the selected flag on one row and clears it on the rest, so getView shows the marker on that
 * row only. Covers go through the ThumbnailLoader passed in, which the activity shares with the
 * photo grid.
 */
package com.telvivio.aoeququ.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.photoselector.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the picker's album list: cover, name, picture count and a mark on the album shown.
 */
final class AlbumListAdapter extends BaseAdapter {
    private final Context context;
    private final ThumbnailLoader thumbnails;
    /**
     * Starts empty so getCount is 0 until the albums arrive. setAlbums keeps the caller's list
     * object itself, so select changes those same Album objects.
     */
    private List<Album> albums = new ArrayList<Album>();

    AlbumListAdapter(Context context, ThumbnailLoader thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on every other album. A position outside 0 to size-1 leaves no album marked.
     */
    void select(int position) {
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Album getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when there is no recycled view. A recycled row is refilled
            // below, and display replaces whatever cover it showed before.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_album, parent, false);
        }
        Album album = albums.get(position);
        thumbnails.display(album.getPath(), (ImageView) convertView.findViewById(R.id.iv_album_la));
        ((TextView) convertView.findViewById(R.id.tv_name_la)).setText(album.getName());
        ((TextView) convertView.findViewById(R.id.tv_count_la))
                .setText(context.getString(R.string.photoselector_album_count, album.getCount()));
        // INVISIBLE rather than GONE keeps the row laid out the same whether or not the album is
        // marked.
        convertView.findViewById(R.id.iv_index_la).setVisibility(album.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
