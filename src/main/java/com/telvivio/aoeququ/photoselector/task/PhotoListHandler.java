/*
 * Delivers a photo list and the folder string to the PhotoCallback on the thread that created the
 * handler; the list is the one PhotoListTask sends as msg.obj.
 */
package com.telvivio.aoeququ.photoselector.task;

import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

final class PhotoListHandler extends Handler {
    final PhotoLoader loader;
    final PhotoSelectorActivity.PhotoCallback callback;
    /**
     * Only passed back to the callback; PhotoListTask loads every photo without reading it.
     */
    final String folder;

    PhotoListHandler(PhotoLoader loader, PhotoSelectorActivity.PhotoCallback callback, String folder) {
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
