/*
 * Success listener for images requested by loadFullImage. It decodes the response bytes and caches
 * the bitmap in the loader's memory cache. It saves the raw bytes under the gift directory so the
 * next load finds them on disk. It shows the bitmap only while the view is still tagged with this
 * key.
 */
package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;

final class BitmapSuccessCallback
    implements Response.Listener<byte[]>
{
    final ImageLoader owner;
    final String key;
    final ImageView view;

    BitmapSuccessCallback(ImageLoader loader, String imageKey, ImageView imageview)
    {
        owner = loader;
        key = imageKey;
        view = imageview;
    }

    @Override
    public final void onResponse(byte[] data)
    {
        Bitmap bitmap = ImageUtil.decodeBitmap(data);
        // Undecodable data is dropped: nothing is cached, saved or shown.
        if (bitmap != null)
        {
            owner.memoryCache.put(key, bitmap);
            FileUtil.writeBytesToFile((new StringBuilder()).append(FileUtil.getGiftDir(owner.ctx)).append(key).toString(), data);
            if (view.getTag() != null && view.getTag().equals(key))
            {
                view.setImageBitmap(bitmap);
                return;
            }
        }
    }
}
