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
    final String url;
    final boolean useRounded;
    final ImageView view;
    final int resolution;

    CacheLoadCallback(ImageLoader imagerloader, String s, ImageView imageview, int i)
    {
        owner = imagerloader;
        url = s;
        useRounded = true;
        view = imageview;
        resolution = i;
    }

    @Override
    public final void onResponse(byte[] data)
    {
        Bitmap bitmap = ImageUtil.decodeBitmap(data);
        if (bitmap != null)
        {
            owner.memoryCache.put(url, bitmap);
            FileUtil.writeBytesToFile((new StringBuilder()).append(FileUtil.getHeadDir(owner.ctx)).append(url).toString(), data);
            if (useRounded)
            {
                if (view.getTag() != null && view.getTag().equals(url))
                {
                    view.setImageBitmap(BitmapHelper.getInstance(owner.ctx).composeWithResource(bitmap, resolution));
                }
            } else
            if (view.getTag() != null && view.getTag().equals(url))
            {
                view.setImageBitmap(bitmap);
                return;
            }
        }
    }
}
