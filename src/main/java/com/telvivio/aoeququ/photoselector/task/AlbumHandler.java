/*
 * Delivers an album list to the AlbumCallback on the thread that built this handler, since the
 * no-argument super() binds it to that thread's Looper.
 */
package com.telvivio.aoeququ.photoselector.task;

import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.photoselector.model.Album;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

final class AlbumHandler extends Handler {
    final PhotoLoader loader;
    final PhotoSelectorActivity.AlbumCallback callback;

    AlbumHandler(PhotoLoader loader, PhotoSelectorActivity.AlbumCallback callback) {
        super();
        this.loader = loader;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must be the List<Album> that AlbumTask sends.
        callback.onAlbumsLoaded((List<Album>) msg.obj);
    }
}
