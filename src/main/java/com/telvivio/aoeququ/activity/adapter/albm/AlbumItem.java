package com.telvivio.aoeququ.activity.adapter.albm;

import android.net.Uri;

/**
 * One picture of the media store: its row id, file path, thumbnail path (null when the store has
 * none) and content uri.
 */
public class AlbumItem {
    private String imageId;
    private String imagePath;
    private String thumbnailPath;
    private Uri uri;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
