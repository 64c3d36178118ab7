/*
 * Shapes a bitmap to a mask image loaded from resources. The source is scaled, keeping its aspect
 * ratio, until it covers the mask in both dimensions. Its centre is then drawn with SRC_ATOP over
 * the mask, so source pixels appear only where the mask has alpha. The single shared instance
 * keeps the first context it is given. Later contexts are ignored.
 */
package com.telvivio.aoeququ.activity.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public final class BitmapHelper
{
  private static BitmapHelper instance = null;
  private Context context = null;

  private BitmapHelper(Context context)
  {
    this.context = context;
  }

  public static synchronized BitmapHelper getInstance(Context context)
  {
    if (instance == null)
      instance = new BitmapHelper(context);
    return instance;
  }

  /**
   * Fits source into the shape of the resource mask. Returns null when source is null or
   * the resource does not decode.
   */
  public final Bitmap composeWithResource(Bitmap source, int maskResId)
  {
    Bitmap result = null;
    if (source != null)
    {
      Bitmap mask = BitmapFactory.decodeResource(this.context.getResources(), maskResId);
      if (mask != null)
      {
        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();
        float maskWidth = mask.getWidth();
        float maskHeight = mask.getHeight();
        // Takes the larger ratio so the scaled image covers the mask. A 200x100 source and a
        // 100x100 mask give 0.5 and 1.0, so the scale is 1.0 and the result is 200x100.
        float scale = maskWidth / sourceWidth;
        float heightScale = maskHeight / sourceHeight;
        if (heightScale > scale)
          scale = heightScale;
        Bitmap scaled = Bitmap.createScaledBitmap(source, (int)(scale * sourceWidth), (int)(scale * sourceHeight), true);
        Bitmap.Config config = mask.getConfig();
        // getConfig can return null for some decoded bitmaps, and RGB_565 is used then.
        if (config == null)
          config = Bitmap.Config.RGB_565;
        result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), config);
        Canvas canvas = new Canvas(result);
        // The mask is drawn first so that SRC_ATOP takes its alpha.
        canvas.drawBitmap(mask, 0.0F, 0.0F, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        int right = scaled.getWidth();
        int bottom = scaled.getHeight();
        // Crop the centre of the scaled bitmap to the size of the mask
        int left;
        if (scaled.getWidth() > mask.getWidth())
        {
          // For the 200x100 example, left is 50 and right is 150, keeping the middle 100 columns.
          left = (scaled.getWidth() - mask.getWidth()) / 2;
          right = scaled.getWidth() - left;
        }
        else
        {
          left = 0;
        }
        int top;
        if (scaled.getHeight() > mask.getHeight())
        {
          top = (scaled.getHeight() - mask.getHeight()) / 2;
          bottom = scaled.getHeight() - top;
        }
        else
        {
          top = 0;
        }
        // The source rect is the centred crop and the destination is the whole mask, so the crop
        // is drawn at the mask's size.
        canvas.drawBitmap(scaled, new Rect(left, top, right, bottom), new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
      }
    }
    return result;
  }
}
