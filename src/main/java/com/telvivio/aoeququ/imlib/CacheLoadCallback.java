/*
 * Success listener for head images requested by loadResizedImage. It decodes the bytes, caches the
 * bitmap under the key, and writes the raw bytes to the head directory. If the view is still
 * tagged with the key, it shows the bitmap composed with the mask resource through BitmapHelper.
 */
package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.telvivio.aoeququ.activity.helper.BitmapHelper;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;

final class CacheLoadCallback
    implements Response.Listener<byte[]>
{
    final ImageLoader owner;
    final String key;
    final boolean useRounded;
    final ImageView view;
    final int maskRes;

    CacheLoadCallback(ImageLoader loader, String imageKey, ImageView imageview, int maskResId)
    {
        owner = loader;
        key = imageKey;
        // Fixed to true, so every display through this listener applies the mask.
        useRounded = true;
        view = imageview;
        maskRes = maskResId;
    }

    @Override
    public final void onResponse(byte[] data)
    {
        Bitmap bitmap = ImageUtil.decodeBitmap(data);
        if (bitmap != null)
        {
            // The cache keeps the unmasked bitmap, so loadResizedImage can apply whatever mask its
            // caller passes on a later memory hit.
            owner.memoryCache.put(key, bitmap);
            FileUtil.writeBytesToFile((new StringBuilder()).append(FileUtil.getHeadDir(owner.ctx)).append(key).toString(), data);
            if (useRounded)
            {
                // The tag check keeps a late reply for an older key from replacing the image of a
                // view that has since been given another key.
                if (view.getTag() != null && view.getTag().equals(key))
                {
                    view.setImageBitmap(BitmapHelper.getInstance(owner.ctx).composeWithResource(bitmap, maskRes));
                }
            } else
            if (view.getTag() != null && view.getTag().equals(key))
            {
                view.setImageBitmap(bitmap);
                return;
            }
        }
    }
}
