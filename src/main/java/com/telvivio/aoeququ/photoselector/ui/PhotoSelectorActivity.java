/*
 * Runs the picker screen. onCreate builds a photo grid and an overlay list of albums, both drawing
 * thumbnails through one ThumbnailLoader sized to a grid cell, then asks PhotoLoader for the
 * albums and for the all-photos folder. Tapping an album records it in currentFolder and starts a
 * load. The photo callback keeps a result only while its folder still matches and marks each photo
 * already in selected. selected keeps the picks across folder changes, matched by uri, and is what
 * the done button returns.
 */
package com.telvivio.aoeququ.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.photoselector.model.Album;
import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.photoselector.task.PhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's media store. The intent may carry "phone_cnt", the most
 * pictures that can be picked (1 when absent). The done button returns RESULT_OK with the picked
 * photos, in the order they were picked, as the Serializable extra "photos" (an ArrayList of
 * Photo whose uri is the picture's content uri). Back or cancel returns RESULT_CANCELED and no
 * data.
 */
public class PhotoSelectorActivity extends Activity implements View.OnClickListener {

    /** Receives the albums that PhotoLoader.loadAlbums read, on the thread that asked. */
    public interface AlbumCallback {
        void onAlbumsLoaded(List<Album> albums);
    }

    /** Receives the photos of one folder (or of all folders) on the thread that asked. */
    public interface PhotoCallback {
        void onPhotosLoaded(String folder, List<Photo> photos);
    }

    /**
     * Column count of the grid. It also divides the screen width to give the cell and thumbnail
     * size.
     */
    static final int COLUMNS = 3;

    /**
     * Upper bound on selected.size(); togglePhoto refuses a new pick once it is reached. A value
     * of 0 or less from the intent means nothing can be picked.
     */
    private int maxCount;
    /**
     * Set before each load starts, so onPhotosLoaded can compare the folder it received against
     * it.
     */
    private String currentFolder;
    /**
     * Picks in the order they were made. The list outlives folder changes, so it can hold photos
     * the grid no longer shows.
     */
    private final ArrayList<Photo> selected = new ArrayList<Photo>();

    private PhotoLoader loader;
    private ThumbnailLoader thumbnails;
    private PhotoGridAdapter photoAdapter;
    private AlbumListAdapter albumAdapter;

    private View albumLayout;
    private TextView albumButton;
    private TextView okButton;

    private final AlbumCallback albumCallback = new AlbumCallback() {
        @Override
        public void onAlbumsLoaded(List<Album> albums) {
            albumAdapter.setAlbums(albums);
        }
    };

    private final PhotoCallback photoCallback = new PhotoCallback() {
        @Override
        public void onPhotosLoaded(String folder, List<Photo> photos) {
            // A folder tapped before an earlier load finished wins; the late result is dropped.
            if (!folder.equals(currentFolder)) {
                return;
            }
            for (Photo photo : photos) {
                // Recomputes each newly loaded photo's check mark from selected, so a picture
                // picked in another folder also shows as checked here.
                photo.setChecked(indexOfSelected(photo) >= 0);
            }
            photoAdapter.setPhotos(photos);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photoselector);
        maxCount = getIntent().getIntExtra("phone_cnt", 1);

        // For example, a 1080-pixel-wide screen gives 360-pixel cells; integer division drops any
        // remainder.
        int cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        thumbnails = new ThumbnailLoader(this, cellSize);

        findViewById(R.id.bv_back_lh).setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.btn_right_lh);
        okButton.setOnClickListener(this);
        albumButton = (TextView) findViewById(R.id.tv_album_ar);
        albumButton.setOnClickListener(this);
        albumLayout = findViewById(R.id.layout_album_ar);
        albumLayout.setOnClickListener(this);

        GridView photoGrid = (GridView) findViewById(R.id.gv_photos_ar);
        photoGrid.setNumColumns(COLUMNS);
        photoAdapter = new PhotoGridAdapter(this, thumbnails, cellSize);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                togglePhoto(photoAdapter.getItem(position));
            }
        });
        photoGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Thumbnail decoding is held back only during a fling. Idle or touch scrolling
                // calls resume, which starts the requests queued in the meantime.
                if (scrollState == SCROLL_STATE_FLING) {
                    thumbnails.pause();
                } else {
                    thumbnails.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        ListView albumList = (ListView) findViewById(R.id.lv_ablum_ar);
        albumAdapter = new AlbumListAdapter(this, thumbnails);
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbum(position);
            }
        });

        // Runs before any pick, so the button shows 0 of maxCount and starts disabled.
        updateOkButton();
        // currentFolder must be set before loadPhotos, or the callback's folder check would
        // discard the first result.
        currentFolder = getString(R.string.photoselector_all_photos);
        albumButton.setText(currentFolder);
        loader = new PhotoLoader(this);
        loader.loadAlbums(albumCallback);
        loader.loadPhotos(currentFolder, photoCallback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bv_back_lh) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.btn_right_lh) {
            Bundle bundle = new Bundle();
            // A new ArrayList holds the picks in pick order; ArrayList is Serializable, which
            // putSerializable needs.
            bundle.putSerializable("photos", new ArrayList<Photo>(selected));
            Intent data = new Intent();
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            finish();
        } else if (id == R.id.tv_album_ar) {
            // The album button toggles the overlay. Tapping the overlay itself only closes it.
            albumLayout.setVisibility(albumLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.layout_album_ar) {
            albumLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open album overlay. Only while the overlay is hidden does back
        // leave the screen.
        if (albumLayout.getVisibility() == View.VISIBLE) {
            albumLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the thumbnail cache held for this screen before the activity goes away.
        thumbnails.clear();
        super.onDestroy();
    }

    /**
     * The first album holds every picture and loads through loadPhotos; the others load only
     * their own folder.
     */
    private void showAlbum(int position) {
        albumLayout.setVisibility(View.GONE);
        Album album = albumAdapter.getItem(position);
        albumAdapter.select(position);
        // Updated before the load starts, so a result from the previously chosen folder is ignored
        // when it arrives.
        currentFolder = album.getName();
        albumButton.setText(currentFolder);
        if (position == 0) {
            loader.loadPhotos(currentFolder, photoCallback);
        } else {
            loader.loadPhotosInFolder(currentFolder, photoCallback);
        }
    }

    /**
     * Unpicks a photo already in selected, or else picks it if fewer than maxCount are picked. At
     * the limit only a toast is shown and nothing changes. For example, with maxCount 1 and one
     * pick, tapping a second photo shows the toast, while tapping the picked one clears it.
     */
    private void togglePhoto(Photo photo) {
        int index = indexOfSelected(photo);
        if (index >= 0) {
            // Removes the entry found by uri, which may be a different Photo object from the one
            // tapped.
            selected.remove(index);
            photo.setChecked(false);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.photoselector_max, maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(photo);
            photo.setChecked(true);
        }
        // Redraws the grid so the check box follows the flag set above.
        photoAdapter.notifyDataSetChanged();
        updateOkButton();
    }

    /** Photos are told apart by uri, as each folder load makes new Photo objects. */
    private int indexOfSelected(Photo photo) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getUri().equals(photo.getUri())) {
                return i;
            }
        }
        return -1;
    }

    private void updateOkButton() {
        // For example, two picks with a maximum of nine fill the done string with 2 and 9. The
        // button stays disabled while nothing is picked, so done never returns an empty list.
        okButton.setText(getString(R.string.photoselector_done, selected.size(), maxCount));
        okButton.setEnabled(!selected.isEmpty());
    }
}
