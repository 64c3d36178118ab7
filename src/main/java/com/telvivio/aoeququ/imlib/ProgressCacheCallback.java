/*
 * Success listener used by loadImage. It decodes the bytes, caches the bitmap, and writes the raw
 * bytes to the head directory. It shows the plain bitmap if the view's tag still equals the key,
 * then hides the progress bar.
 */
package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.telvivio.aoeququ.activity.helper.BitmapHelper;
import com.telvivio.aoeququ.activity.view.MGProgressbar;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;

final class ProgressCacheCallback
    implements Response.Listener<byte[]>
{
    final ImageLoader owner;
    final String key;
    /**
     * Fixed false, with maskRes 0, so this listener shows the bitmap unmasked.
     */
    final boolean useRounded = false;
    final ImageView view;
    final int maskRes = 0;
    final MGProgressbar progress;

    ProgressCacheCallback(ImageLoader loader, String imageKey, ImageView imageview, MGProgressbar mgprogressbar)
    {
        owner = loader;
        key = imageKey;
        view = imageview;
        progress = mgprogressbar;
    }

    @Override
    public final void onResponse(byte[] data)
    {
        Bitmap bitmap = ImageUtil.decodeBitmap(data);
        if (bitmap != null)
        {
            owner.memoryCache.put(key, bitmap);
            FileUtil.writeBytesToFile((new StringBuilder()).append(FileUtil.getHeadDir(owner.ctx)).append(key).toString(), data);
            if (useRounded)
            {
                if (view.getTag() != null && view.getTag().equals(key))
                {
                    view.setImageBitmap(BitmapHelper.getInstance(owner.ctx).composeWithResource(bitmap, maskRes));
                }
            } else
            if (view.getTag() != null && view.getTag().equals(key))
            {
                view.setImageBitmap(bitmap);
            }
            // The bar is hidden only after a successful decode; undecodable data leaves it
            // showing.
            if (progress != null)
            {
                progress.hideProgress();
                return;
            }
        }
    }
}
