package com.telvivio.aoeququ.activity.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Singleton that keeps the Context of the first call. Contexts passed in later calls are ignored.
 */
public final class BitmapHelper
{
  private static BitmapHelper instance = null;
  private Context context = null;

  private BitmapHelper(Context paramContext)
  {
    this.context = paramContext;
  }

  public static synchronized BitmapHelper getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new BitmapHelper(paramContext);
    return instance;
  }

  /**
   * Fits paramBitmap into the shape of the resource mask. Returns null when paramBitmap is null or
   * the resource does not decode.
   */
  public final Bitmap composeWithResource(Bitmap paramBitmap, int paramInt)
  {
    Bitmap localBitmap = null;
    if (paramBitmap != null)
    {
      Bitmap localBitmap1 = BitmapFactory.decodeResource(this.context.getResources(), paramInt);
      if (localBitmap1 != null)
      {
        float f1 = paramBitmap.getWidth();
        float f2 = paramBitmap.getHeight();
        float f3 = localBitmap1.getWidth();
        float f4 = localBitmap1.getHeight();
        float f5 = f3 / f1;
        float f6 = f4 / f2;
        // The larger ratio makes both sides cover the mask. For example, a 200x100 source and a
        // 100x100 mask give ratios 0.5 and 1.0. Scaling by 1.0 keeps 200x100, and x 50..150 is
        // cropped.
        if (f6 > f5)
          f5 = f6;
        Bitmap localBitmap2 = Bitmap.createScaledBitmap(paramBitmap, (int)(f5 * f1), (int)(f5 * f2), true);
        Bitmap.Config localConfig = localBitmap1.getConfig();
        if (localConfig == null)
          localConfig = Bitmap.Config.RGB_565;
        localBitmap = Bitmap.createBitmap(localBitmap1.getWidth(), localBitmap1.getHeight(), localConfig);
        Canvas localCanvas = new Canvas(localBitmap);
        localCanvas.drawBitmap(localBitmap1, 0.0F, 0.0F, null);
        Paint localPaint = new Paint();
        // SRC_ATOP draws the image only where the mask already has pixels, and the mask's alpha is
        // kept.
        localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        int k = localBitmap2.getWidth();
        int n = localBitmap2.getHeight();
        // Crop the centre of the scaled bitmap to the size of the mask
        int j;
        if (localBitmap2.getWidth() > localBitmap1.getWidth())
        {
          j = (localBitmap2.getWidth() - localBitmap1.getWidth()) / 2;
          k = localBitmap2.getWidth() - j;
        }
        else
        {
          j = 0;
        }
        int m;
        if (localBitmap2.getHeight() > localBitmap1.getHeight())
        {
          m = (localBitmap2.getHeight() - localBitmap1.getHeight()) / 2;
          n = localBitmap2.getHeight() - m;
        }
        else
        {
          m = 0;
        }
        localCanvas.drawBitmap(localBitmap2, new Rect(j, m, k, n), new Rect(0, 0, localBitmap1.getWidth(), localBitmap1.getHeight()), localPaint);
      }
    }
    return localBitmap;
  }
}
