/*
 * Shows a list of AlbumItems as a grid of square cells, each a quarter of the screen wide. The
 * pick state lives in three places that toggle updates together: selectStates for the marks,
 * selectedMap for the picked items and selectedCount. Each setter replaces just one of them, so a
 * caller restoring a selection sets all three so that they agree. After every pick or drop the
 * grid is redrawn and the listener gets the new count.
 */
package com.telvivio.aoeququ.activity.adapter.albm;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.photoselector.ui.ThumbnailLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Square grid cells of AlbumItems with a selection mark. Tapping a cell picks or drops its
 * picture; the picked ones are kept in the selected map, position to item. A tap beyond
 * MAX_SELECT picks nothing and sends message 0 to the handler. Thumbnails come from the item's
 * thumbnail path, else its image path, and stop loading between pauseLoading and resumeLoading.
 */
public class AlbumAdapter extends BaseAdapter {
    /**
     * With 1, another picture can be picked only after the current one is dropped.
     */
    static final int MAX_SELECT = 1;
    private static final int COLUMNS = 4;

    private final Activity activity;
    /**
     * A raw list; getView and toggle treat each element as an AlbumItem.
     */
    private final List list;
    private final Handler handler;
    private final ThumbnailLoader thumbnails;
    private final int cellSize;
    /**
     * Positions that were never set count as not selected.
     */
    private final Map<Integer, Boolean> selectStates = new HashMap<Integer, Boolean>();
    private Map selectedMap = new HashMap();
    private int selectedCount;
    private OnSelectionChangeListener selectionListener;

    public AlbumAdapter(Activity activity, List list, Handler handler) {
        this.activity = activity;
        this.list = list;
        this.handler = handler;
        // Example: a 1080-pixel-wide screen gives 270-pixel cells, used both for the cell size and
        // by the thumbnail loader.
        this.cellSize = activity.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        this.thumbnails = new ThumbnailLoader(activity, cellSize);
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    public Map getSelectedMap() {
        return selectedMap;
    }

    /** A null map drops every pick. */
    public void setSelectedMap(Map map) {
        // Only the map is replaced; the marks and the count stay as they were.
        selectedMap = map != null ? map : new HashMap();
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int count) {
        selectedCount = count;
    }

    /**
     * Changes only the mark, not selectedMap or selectedCount.
     */
    public void setSelected(int position, boolean selected) {
        selectStates.put(position, selected);
    }

    public void pauseLoading() {
        thumbnails.pause();
    }

    public void resumeLoading() {
        thumbnails.resume();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.tt_register_image_grid, parent, false);
            // Cells are sized once when inflated; recycled cells keep that size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        }
        AlbumItem item = (AlbumItem) list.get(position);
        String source = item.getThumbnailPath() != null ? item.getThumbnailPath() : item.getImagePath();
        thumbnails.display(source, (ImageView) convertView.findViewById(R.id.image));
        // A missing entry reads as not selected.
        boolean selected = Boolean.TRUE.equals(selectStates.get(position));
        // INVISIBLE rather than GONE keeps the mark's space in the cell.
        convertView.findViewById(R.id.isselected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // A new listener on every bind ties the cell to its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
            }
        });
        return convertView;
    }

    private void toggle(int position) {
        // Dropping a pick frees a slot and always succeeds, even when the limit is reached.
        if (Boolean.TRUE.equals(selectStates.get(position))) {
            selectStates.put(position, false);
            selectedMap.remove(position);
            selectedCount--;
        } else if (selectedCount >= MAX_SELECT) {
            // Nothing is picked, redrawn or reported to the listener. Example with MAX_SELECT 1:
            // while 3 is picked, tapping 5 sends message 0; after dropping 3, tapping 5 picks it.
            handler.sendEmptyMessage(0);
            return;
        } else {
            selectStates.put(position, true);
            selectedMap.put(position, list.get(position));
            selectedCount++;
        }
        // Both a pick and a drop reach here, so every change redraws the marks and reports the new
        // count.
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onListen(selectedCount);
        }
    }
}
