/*
 * Runnable that, on the worker thread PhotoLoader starts, reads the photos of one folder from the
 * data source and sends them as msg.obj to the handler, which forwards them to the callback.
 */
package com.telvivio.aoeququ.photoselector.task;

import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.photoselector.model.Photo;

import java.util.List;

final class FolderPhotoTask implements Runnable {
    final PhotoLoader loader;
    final String folder;
    final Handler handler;

    FolderPhotoTask(PhotoLoader loader, String folder, Handler handler) {
        this.loader = loader;
        this.folder = folder;
        this.handler = handler;
    }

    @Override
    public final void run() {
        List<Photo> photos = loader.dataSource.getPhotosInFolder(folder);
        Message message = handler.obtainMessage();
        message.obj = photos;
        handler.sendMessage(message);
    }
}
