package com.telvivio.aoeququ.photoselector.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.photoselector.model.Album;
import com.telvivio.aoeququ.photoselector.model.Photo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads albums and photos from the device's media store. Every query runs on the caller's thread,
 * so PhotoLoader calls it from its worker threads. Photos come newest first and carry their
 * content uri (content://media/external/images/media/ID).
 */
public final class ImageDataSource {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final String[] COLUMNS = { MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME };
    private static final String ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";

    private final ContentResolver resolver;
    private final String allPhotosName;

    public ImageDataSource(Context context) {
        resolver = context.getContentResolver();
        allPhotosName = context.getString(R.string.photoselector_all_photos);
    }

    /**
     * The first album is the pre-selected "all photos" entry counting every picture; after it one
     * album per folder, in the order its newest picture appears. Each album's path is the uri of
     * its newest picture, its cover.
     */
    public List<Album> getAlbums() {
        List<Album> albums = new ArrayList<Album>();
        Map<String, Album> folders = new LinkedHashMap<String, Album>();
        Album all = null;
        Cursor cursor = resolver.query(IMAGES, COLUMNS, null, null, ORDER);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Photo photo = readPhoto(cursor);
                    if (all == null) {
                        all = new Album(allPhotosName, photo.getUri(), (byte) 0);
                    }
                    all.increaseCount();
                    Album folder = folders.get(photo.getFolder());
                    if (folder == null) {
                        folders.put(photo.getFolder(), new Album(photo.getFolder(), photo.getUri()));
                    } else {
                        folder.increaseCount();
                    }
                }
            } finally {
                cursor.close();
            }
        }
        albums.add(all != null ? all : new Album(allPhotosName, null, (byte) 0));
        albums.addAll(folders.values());
        return albums;
    }

    public List<Photo> getAllPhotos() {
        return query(null, null);
    }

    public List<Photo> getPhotosInFolder(String folder) {
        if ("".equals(folder)) {
            return query(MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " IS NULL OR "
                    + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { folder });
        }
        return query(MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { folder });
    }

    private List<Photo> query(String selection, String[] args) {
        List<Photo> photos = new ArrayList<Photo>();
        Cursor cursor = resolver.query(IMAGES, COLUMNS, selection, args, ORDER);
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                Photo photo = readPhoto(cursor);
                photo.setPosition(photos.size());
                photos.add(photo);
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    private static Photo readPhoto(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        Photo photo = new Photo(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
        photo.setUri(ContentUris.withAppendedId(IMAGES, id));
        // Pictures in the storage root have no folder name; they keep the empty default.
        if (folder != null) {
            photo.setFolder(folder);
        }
        return photo;
    }
}
