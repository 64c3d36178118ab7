/*
 * Each load method builds a result Handler on the calling thread, which therefore needs a Looper.
 * It then starts a new Thread running the matching task, which queries the shared ImageDataSource
 * and sends its list back through that Handler to the callback. Every call starts its own thread
 * with no cancelling, so results arrive in whatever order the threads finish.
 */
package com.telvivio.aoeququ.photoselector.task;

import android.annotation.SuppressLint;
import android.content.Context;

import com.telvivio.aoeququ.photoselector.data.ImageDataSource;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;

@SuppressLint("HandlerLeak")
public final class PhotoLoader {
    ImageDataSource dataSource;

    public PhotoLoader(Context context) {
        dataSource = new ImageDataSource(context);
    }

    public final void loadAlbums(final PhotoSelectorActivity.AlbumCallback albumCallback) {
        AlbumHandler albumHandler = new AlbumHandler(this, albumCallback);
        new Thread(new AlbumTask(this, albumHandler)).start();
    }

    /**
     * The folder only travels to the callback; the task loads all photos.
     */
    public final void loadPhotos(String folder, PhotoSelectorActivity.PhotoCallback callback) {
        PhotoListHandler listHandler = new PhotoListHandler(this, callback, folder);
        new Thread(new PhotoListTask(this, listHandler)).start();
    }

    public final void loadPhotosInFolder(String folder, PhotoSelectorActivity.PhotoCallback callback) {
        FolderPhotoHandler folderHandler = new FolderPhotoHandler(this, callback, folder);
        new Thread(new FolderPhotoTask(this, folder, folderHandler)).start();
    }
}
