/*
 * Runnable that, on its worker thread, reads every photo from the data source with no folder
 * filter and sends the list to the handler as msg.obj.
 */
package com.telvivio.aoeququ.photoselector.task;

import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.photoselector.model.Photo;

import java.util.List;

final class PhotoListTask implements Runnable {
    final PhotoLoader loader;
    final Handler handler;

    PhotoListTask(PhotoLoader loader, Handler handler) {
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    public final void run() {
        List<Photo> photos = loader.dataSource.getAllPhotos();
        Message message = handler.obtainMessage();
        message.obj = photos;
        handler.sendMessage(message);
    }
}
