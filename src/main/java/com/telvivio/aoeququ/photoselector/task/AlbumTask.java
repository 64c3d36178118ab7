/*
 * Runnable that, on the worker thread PhotoLoader starts, reads all albums from the loader's data
 * source and sends them as msg.obj to the handler, which passes them to the callback.
 */
package com.telvivio.aoeququ.photoselector.task;

import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.photoselector.model.Album;

import java.util.List;

final class AlbumTask implements Runnable {
    final PhotoLoader loader;
    final Handler handler;

    AlbumTask(PhotoLoader loader, Handler handler) {
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    public final void run() {
        List<Album> albums = loader.dataSource.getAlbums();
        Message message = handler.obtainMessage();
        message.obj = albums;
        handler.sendMessage(message);
    }
}
