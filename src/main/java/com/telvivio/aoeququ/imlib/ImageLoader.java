package com.telvivio.aoeququ.imlib;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.MessageAdapter;
import com.telvivio.aoeququ.activity.helper.BitmapHelper;
import com.telvivio.aoeququ.activity.register.RegisterActivity;
import com.telvivio.aoeququ.activity.view.MGProgressbar;
import com.telvivio.aoeququ.config.UrlConfig;
import com.telvivio.aoeququ.imlib.dialog.ImageUrls;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;

import java.io.File;

@SuppressLint({"NewApi"})
public final class ImageLoader extends BaseManager
{
    private static ImageLoader instance;
    private com.android.volley.toolbox.ImageLoader.ImageCache decodeCache;
    LruCache<String,Bitmap> memoryCache;
    private Bitmap placeholder;
    private RequestQueue requestQueue;

    private ImageLoader()
    {
    }

    public static ImageLoader getInstance()
    {
        if (instance == null)
        {
            instance = new ImageLoader();
        }
        return instance;
    }

    public final Bitmap loadAvatar(ImageView paramImageView, String paramString, int paramInt)
    {
        if (TextUtils.isEmpty(paramString))
        {
            paramImageView.setImageResource(R.drawable.tt_grid_default);
            return null;
        }
        paramString = (new StringBuilder()).append(paramString).append("").toString();
        paramImageView.setTag(paramString);
        String url = ImageUrls.getScaledHeadUrl(paramString, paramInt);
        Bitmap bitmap = memoryCache.get(paramString);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, R.drawable.tt_default_user_portrait_corner));
            return bitmap;
        }
        bitmap = ImageUtil.decodeFile((new StringBuilder()).append(FileUtil.getHeadDir(ctx)).append(paramString).append(".jpg").toString());
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, R.drawable.tt_default_user_portrait_corner));
            memoryCache.put(paramString, bitmap);
            return bitmap;
        }
        ImageRequest request = new ImageRequest(url, new GridImageLoadCallback(this, paramString, paramImageView), new ErrorCallback(this, paramImageView, paramString));
        requestQueue.add(request);
        return placeholder;
    }

    public final Bitmap loadMessageImage(ImageView paramImageView, String paramString, int paramInt1, int paramInt2, MGProgressbar mgProgressbar)
    {
        if (TextUtils.isEmpty(paramString))
        {
            paramImageView.setImageResource(R.drawable.tt_default_message_image);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return null;
        }
        paramImageView.setTag(paramString);
        String url = ImageUrls.getScaledUrl(paramString, paramInt1, paramInt2);
        Bitmap bitmap = memoryCache.get(paramString);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return bitmap;
        }
        bitmap = ImageUtil.decodeFile((new StringBuilder()).append(FileUtil.getBigPicDir(ctx)).append(paramString).append(".jpg").toString());
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            memoryCache.put(paramString, bitmap);
            return bitmap;
        }
        ImageRequest request = new ImageRequest(url, new ProgressJpgLoadCallback(this, paramString, paramImageView, mgProgressbar), new DefaultImageProgressFailCallback(this, paramImageView, paramString, mgProgressbar));
        requestQueue.add(request);
        return placeholder;
    }

    public final Bitmap loadImageWithProgress(ImageView paramImageView, String paramString, int paramInt, MGProgressbar mgProgressbar)
    {
        if (TextUtils.isEmpty(paramString))
        {
            paramImageView.setImageResource(R.drawable.tt_default_message_image);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return null;
        }
        paramImageView.setTag(paramString);
        String url = ImageUrls.getScaledHeadUrl(paramString, paramInt);
        Bitmap bitmap = memoryCache.get(paramString);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return bitmap;
        }
        bitmap = ImageUtil.decodeFile((new StringBuilder()).append(FileUtil.getHeadDir(ctx)).append(paramString).append(".jpg").toString());
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            memoryCache.put(paramString, bitmap);
            return bitmap;
        }
        ImageRequest request = new ImageRequest(url, new JpgLoadCallback(this, paramString, paramImageView, mgProgressbar), new DefaultImageFailCallback(this, paramImageView, paramString));
        requestQueue.add(request);
        return placeholder;
    }

    public final void loadThumbnail(ImageView paramImageView, String paramString)
    {
        if (TextUtils.isEmpty(paramString))
        {
            paramImageView.setImageResource(R.drawable.tt_tweet_image_fail);
            return;
        }
        paramImageView.setTag(paramString);
        String url = (new StringBuilder()).append(UrlConfig.prefix).append("8&&0&&").append(paramString).append("_3_").append(IMApplication.ICON_PX).toString();
        Bitmap bitmap = memoryCache.get(paramString);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(bitmap);
            return;
        }
        String s = (new StringBuilder()).append(FileUtil.getTweetDir(ctx)).append(paramString).toString();
        if ((new File(s)).exists())
        {
            bitmap = ImageUtil.decodeFile(s);
            if (bitmap != null)
            {
                paramImageView.setImageBitmap(bitmap);
                memoryCache.put(paramString, bitmap);
                return;
            }
        }
        ImageRequest request = new ImageRequest(url, new ImageLoadCallback(this, paramString, paramImageView), new ImageFailCallback(this, paramImageView, paramString));
        requestQueue.add(request);
    }

    public final void loadResizedImage(ImageView paramImageView, String paramString, int paramInt1, int paramInt2)
    {
        if (TextUtils.isEmpty(paramString))
        {
            paramImageView.setImageResource(paramInt1);
            return;
        }
        paramString = (new StringBuilder()).append(paramString).append("").toString();
        paramImageView.setTag(paramString);
        String url = ImageUrls.getHeadUrl(paramString);
        Bitmap bitmap = memoryCache.get(paramString);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, paramInt2));
            return;
        }
        String s = (new StringBuilder()).append(FileUtil.getHeadDir(ctx)).append(paramString).toString();
        if ((new File(s)).exists())
        {
            bitmap = ImageUtil.decodeFile(s);
            if (bitmap != null)
            {
                paramImageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, paramInt2));
                memoryCache.put(paramString, bitmap);
                return;
            }
        }
        ImageRequest request = new ImageRequest(url, new CacheLoadCallback(this, paramString, paramImageView, paramInt2), new SizedErrorCallback(this, paramImageView, paramString, paramInt1));
        requestQueue.add(request);
    }

    public final void loadImageWithCallback(ImageView paramImageView, String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, MessageAdapter.ProgressCallback callback)
    {
        if (TextUtils.isEmpty(paramString))
        {
            paramImageView.setImageResource(paramInt1);
            callback.onComplete();
            return;
        }
        paramImageView.setTag(paramString);
        String url = ImageUrls.getScaledUrl((new StringBuilder()).append(paramString).append("").toString(), paramInt2, paramInt3);
        String key = (new StringBuilder()).append(paramString).append("").toString();
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, paramInt4));
            callback.onComplete();
            return;
        }
        String s = (new StringBuilder()).append(FileUtil.getPicDir(ctx)).append(key).append(".jpg").toString();
        bitmap = ImageUtil.decodeFile(s);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, paramInt4));
            memoryCache.put(key, bitmap);
            callback.onComplete();
            return;
        }
        bitmap = memoryCache.get(paramString);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, paramInt4));
            callback.onComplete();
            return;
        }
        s = (new StringBuilder()).append(FileUtil.getBigPicDir(ctx)).append(paramString).append(".jpg").toString();
        bitmap = ImageUtil.decodeFile(s);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, paramInt4));
            memoryCache.put(paramString, bitmap);
            return;
        } else
        {
            paramImageView.setBackgroundResource(paramInt5);
            ImageRequest request = new ImageRequest(url, new ImageLoadAndNotifyCallback(this, key, paramString, paramImageView, paramInt4, callback), new ImageFailAndNotifyCallback(this, paramImageView, paramString, paramInt1, callback));
            requestQueue.add(request);
            return;
        }
    }

    public final void loadRegisterAvatar(ImageView paramImageView, String paramString, RegisterActivity.DownloadAvatorCompleteCallback downloadAvatorCompleteCallback)
    {
        if (TextUtils.isEmpty(paramString))
        {
            paramImageView.setImageResource(R.drawable.tt_register_avator);
            downloadAvatorCompleteCallback.onAvatorDownloadComplete(null);
            return;
        } else
        {
            paramImageView.setTag(paramString);
            ImageRequest request = new ImageRequest(paramString, new AvatorLoadCallback(this, paramImageView, paramString, downloadAvatorCompleteCallback), new AvatorFailCallback(this, paramImageView, paramString, downloadAvatorCompleteCallback));
            requestQueue.add(request);
            return;
        }
    }

    public final void loadImage(ImageView paramImageView, String paramString, MGProgressbar mgProgressbar)
    {
        if (TextUtils.isEmpty(paramString))
        {
            paramImageView.setImageResource(R.drawable.tt_default_message_image);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return;
        }
        paramImageView.setTag(paramString);
        String s = ImageUrls.getHeadUrl(paramString);
        Bitmap bitmap = memoryCache.get(paramString);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
        } else
        {
            String s1 = (new StringBuilder()).append(FileUtil.getHeadDir(ctx)).append(paramString).toString();
            if ((new File(s1)).exists())
            {
                bitmap = ImageUtil.decodeFile(s1);
                if (bitmap != null)
                {
                    paramImageView.setImageBitmap(bitmap);
                    memoryCache.put(paramString, bitmap);
                    if (mgProgressbar != null)
                    {
                        mgProgressbar.hideProgress();
                    }
                    return;
                }
            }
            ImageRequest request = new ImageRequest(s, new ProgressCacheCallback(this, paramString, paramImageView, mgProgressbar), new ProgressErrorCallback(this, paramImageView, mgProgressbar));
            requestQueue.add(request);
        }
    }

    public final void init()
    {
        requestQueue = Volley.newRequestQueue(ctx);
        int i = (int)Runtime.getRuntime().maxMemory() / 16;
        memoryCache = new BitmapLruCache(this, i);
        decodeCache = new ContextHolder(this);
    }

    public final void loadFullImage(ImageView paramImageView, String paramString, int paramInt)
    {
        if (TextUtils.isEmpty(paramString))
        {
            paramImageView.setImageResource(paramInt);
            return;
        }
        paramImageView.setTag(paramString);
        String s = (new StringBuilder()).append(UrlConfig.prefix).append("8&&0&&").append(paramString).toString();
        Bitmap bitmap = memoryCache.get(paramString);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(bitmap);
            return;
        }
        String s1 = (new StringBuilder()).append(FileUtil.getGiftDir(ctx)).append(paramString).toString();
        if ((new File(s1)).exists())
        {
            bitmap = ImageUtil.decodeFile(s1);
            if (bitmap != null)
            {
                paramImageView.setImageBitmap(bitmap);
                memoryCache.put(paramString, bitmap);
                return;
            }
        }
        ImageRequest request = new ImageRequest(s, new BitmapSuccessCallback(this, paramString, paramImageView), new FallbackErrorCallback(this, paramImageView, paramString, paramInt));
        requestQueue.add(request);
    }

    public final void loadSizedImage(ImageView paramImageView, String paramString, int paramInt1, int paramInt2)
    {
        if (TextUtils.isEmpty(paramString))
        {
            paramImageView.setImageResource(paramInt1);
            return;
        }
        String key = (new StringBuilder()).append(paramString).append("").toString();
        paramImageView.setTag(key);
        String url = ImageUrls.getScaledTweetUrl(key, paramInt2);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(bitmap);
            return;
        }
        String s = (new StringBuilder()).append(FileUtil.getTweetDir(ctx)).append(key).toString();
        if ((new File(s)).exists())
        {
            bitmap = ImageUtil.decodeFile(s);
            if (bitmap != null)
            {
                paramImageView.setImageBitmap(bitmap);
                memoryCache.put(key, bitmap);
                return;
            }
        }
        bitmap = memoryCache.get(paramString);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(bitmap);
            return;
        }
        bitmap = ImageUtil.decodeFile((new StringBuilder()).append(FileUtil.getTweetDir(ctx)).append(paramString).toString());
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(bitmap);
            memoryCache.put(paramString, bitmap);
            return;
        }
        ImageRequest request = new ImageRequest(url, new CacheSuccessCallback(this, key, paramImageView), new ResIdErrorCallback(this, paramImageView, key, paramInt1));
        requestQueue.add(request);
    }

    public final void loadProgressImage(ImageView paramImageView, String paramString, int paramInt, MGProgressbar mgProgressbar)
    {
        if (TextUtils.isEmpty(paramString))
        {
            paramImageView.setImageResource(R.drawable.tt_tweet_image_fail);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return;
        }
        paramImageView.setTag(paramString);
        String s = ImageUrls.getScaledTweetUrl(paramString, paramInt);
        Bitmap bitmap = memoryCache.get(paramString);
        if (bitmap != null)
        {
            paramImageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
        } else
        {
            String s1 = (new StringBuilder()).append(FileUtil.getTweetDir(ctx)).append(paramString).toString();
            if ((new File(s1)).exists())
            {
                bitmap = ImageUtil.decodeFile(s1);
                if (bitmap != null)
                {
                    paramImageView.setImageBitmap(bitmap);
                    memoryCache.put(paramString, bitmap);
                    if (mgProgressbar != null)
                    {
                        mgProgressbar.hideProgress();
                    }
                    return;
                }
            }
            ImageRequest request = new ImageRequest(s, new ProgressImageCallback(this, paramString, paramImageView, mgProgressbar), new PlaceholderFailCallback(this, paramImageView, paramString, mgProgressbar));
            requestQueue.add(request);
        }
    }

    @Override
    public final void reset()
    {
        memoryCache.evictAll();
    }

    public final class ImageRequest extends Request<byte[]>
    {
        private final Response.Listener<byte[]> listener;

        private ImageRequest(String s, Response.Listener<byte[]> bListener1, Response.ErrorListener errorListener1)
        {
            super(Request.Method.GET, s, errorListener1);
            listener = bListener1;
        }

        @Override
        protected final Response<byte[]> parseNetworkResponse(NetworkResponse response)
        {
            Response<byte[]> result;
            try
            {
                result = Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }
            catch (Exception e)
            {
                result = Response.error(new ParseError(e));
            }
            return result;
        }

        @Override
        protected final void deliverResponse(byte[] data)
        {
            listener.onResponse(data);
        }
    }
}
