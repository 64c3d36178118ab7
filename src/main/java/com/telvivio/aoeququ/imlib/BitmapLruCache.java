/*
 * LruCache for bitmaps that measures each entry by its pixel memory in bytes, so the loader's byte
 * budget caps total bitmap size rather than entry count.
 */
package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

final class BitmapLruCache extends LruCache
{
	final ImageLoader owner;
    
    BitmapLruCache(ImageLoader loader, int maxSize)
    {
        super(maxSize);
        owner = loader;
    }

    @Override
    protected final int sizeOf(Object key, Object value)
    {
        Bitmap bitmap = (Bitmap)value;
        // getByteCount exists from API 12. Older devices compute the same figure by hand: a
        // 100x100 ARGB_8888 bitmap gives 400 row bytes times 100 rows, which is 40000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            return bitmap.getByteCount();
        } else
        {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }
}
