/*
 * Delivers a photo list together with the folder given at construction to the PhotoCallback, on
 * the thread that created the handler; FolderPhotoTask supplies the list as msg.obj.
 */
package com.telvivio.aoeququ.photoselector.task;

import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

final class FolderPhotoHandler extends Handler {
    final PhotoLoader loader;
    final PhotoSelectorActivity.PhotoCallback callback;
    /**
     * Passed back to onPhotosLoaded unchanged.
     */
    final String folder;

    FolderPhotoHandler(PhotoLoader loader, PhotoSelectorActivity.PhotoCallback callback, String folder) {
        super();
        this.loader = loader;
        this.callback = callback;
        this.folder = folder;
    }

    @Override
    public final void handleMessage(Message msg) {
        callback.onPhotosLoaded(folder, (List<Photo>) msg.obj);
    }
}
