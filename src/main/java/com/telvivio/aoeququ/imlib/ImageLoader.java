/*
 * Loads images into ImageViews through three levels: an in-memory LRU cache, then a file in a
 * per-kind directory (head, tweet, gift, picture), then an HTTP GET queued on Volley. Each load
 * method first tags the view with the image key, and the listeners compare that tag before
 * touching the view. Because of this, a reply for a key the view no longer shows is ignored.
 * Listeners such as BitmapSuccessCallback put decoded bitmaps into memoryCache and write the raw
 * bytes to disk, so a repeat call stops at an earlier level. init must run once before any load,
 * because it creates the queue and the cache.
 */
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
    // Shared instance, created on the first getInstance call.
    private static ImageLoader instance;
    private com.android.volley.toolbox.ImageLoader.ImageCache decodeCache;
    // Package-visible so the listener classes can store decoded bitmaps. Its budget is in bytes,
    // because BitmapLruCache.sizeOf reports bitmap byte counts.
    LruCache<String,Bitmap> memoryCache;
    // Returned by the Bitmap-returning loaders when the image must still come from the network.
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

    // Returns the bitmap found in memory or on disk, or null for an empty key, or the placeholder
    // field once a request is queued. Hits are shown composed with the portrait corner resource,
    // but the cache stores the plain bitmap, so the composition is redone on every display.
    public final Bitmap loadAvatar(ImageView imageView, String key, int userId)
    {
        if (TextUtils.isEmpty(key))
        {
            imageView.setImageResource(R.drawable.tt_grid_default);
            return null;
        }
        key = (new StringBuilder()).append(key).append("").toString();
        // Tagging comes before any lookup so the listeners of a queued request can tell whether
        // this view still wants this key.
        imageView.setTag(key);
        String url = ImageUrls.getScaledHeadUrl(key, userId);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            imageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, R.drawable.tt_default_user_portrait_corner));
            return bitmap;
        }
        // The disk copy is looked up as headDir + key + ".jpg", and a hit is promoted into memory.
        bitmap = ImageUtil.decodeFile((new StringBuilder()).append(FileUtil.getHeadDir(ctx)).append(key).append(".jpg").toString());
        if (bitmap != null)
        {
            imageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, R.drawable.tt_default_user_portrait_corner));
            memoryCache.put(key, bitmap);
            return bitmap;
        }
        // On failure, ErrorCallback shows tt_grid_default if the tag still matches.
        ImageRequest request = new ImageRequest(url, new GridImageLoadCallback(this, key, imageView), new ErrorCallback(this, imageView, key));
        requestQueue.add(request);
        return placeholder;
    }

    // Message picture variant: it uses the big-picture directory and a scaled URL chosen by chat
    // type and peer. The progress bar is hidden on every exit that completes here. On the network
    // path it is handed to the listeners.
    public final Bitmap loadMessageImage(ImageView imageView, String key, int chatType, int peerId, MGProgressbar mgProgressbar)
    {
        if (TextUtils.isEmpty(key))
        {
            imageView.setImageResource(R.drawable.tt_default_message_image);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return null;
        }
        imageView.setTag(key);
        String url = ImageUrls.getScaledUrl(key, chatType, peerId);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return bitmap;
        }
        bitmap = ImageUtil.decodeFile((new StringBuilder()).append(FileUtil.getBigPicDir(ctx)).append(key).append(".jpg").toString());
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            memoryCache.put(key, bitmap);
            return bitmap;
        }
        ImageRequest request = new ImageRequest(url, new ProgressJpgLoadCallback(this, key, imageView, mgProgressbar), new DefaultImageProgressFailCallback(this, imageView, key, mgProgressbar));
        requestQueue.add(request);
        return placeholder;
    }

    // Same flow as loadMessageImage, but it looks in the head directory and builds a scaled head
    // URL from the user id. The return value follows loadAvatar: a found bitmap, null, or the
    // placeholder field.
    public final Bitmap loadImageWithProgress(ImageView imageView, String key, int userId, MGProgressbar mgProgressbar)
    {
        if (TextUtils.isEmpty(key))
        {
            imageView.setImageResource(R.drawable.tt_default_message_image);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return null;
        }
        imageView.setTag(key);
        String url = ImageUrls.getScaledHeadUrl(key, userId);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return bitmap;
        }
        bitmap = ImageUtil.decodeFile((new StringBuilder()).append(FileUtil.getHeadDir(ctx)).append(key).append(".jpg").toString());
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            memoryCache.put(key, bitmap);
            return bitmap;
        }
        ImageRequest request = new ImageRequest(url, new JpgLoadCallback(this, key, imageView, mgProgressbar), new DefaultImageFailCallback(this, imageView, key));
        requestQueue.add(request);
        return placeholder;
    }

    // Tweet thumbnail: memory first, then the tweet directory, then the network. There is no
    // return value; on a miss, the view keeps whatever it shows until a listener replaces it.
    public final void loadThumbnail(ImageView imageView, String key)
    {
        if (TextUtils.isEmpty(key))
        {
            imageView.setImageResource(R.drawable.tt_tweet_image_fail);
            return;
        }
        imageView.setTag(key);
        // The URL is built directly from UrlConfig.prefix with the key and IMApplication.ICON_PX
        // appended, rather than through ImageUrls.
        String url = (new StringBuilder()).append(UrlConfig.prefix).append("8&&0&&").append(key).append("_3_").append(IMApplication.ICON_PX).toString();
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            return;
        }
        String path = (new StringBuilder()).append(FileUtil.getTweetDir(ctx)).append(key).toString();
        // The exists check skips a decode attempt when no file is present. A file that exists but
        // fails to decode falls through to the network request.
        if ((new File(path)).exists())
        {
            bitmap = ImageUtil.decodeFile(path);
            if (bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
                memoryCache.put(key, bitmap);
                return;
            }
        }
        ImageRequest request = new ImageRequest(url, new ImageLoadCallback(this, key, imageView), new ImageFailCallback(this, imageView, key));
        requestQueue.add(request);
    }

    // Head image shown under a caller-chosen mask; an empty key shows defaultRes. The mask is
    // composed on each display from the plain cached bitmap.
    public final void loadResizedImage(ImageView imageView, String key, int defaultRes, int maskRes)
    {
        if (TextUtils.isEmpty(key))
        {
            imageView.setImageResource(defaultRes);
            return;
        }
        key = (new StringBuilder()).append(key).append("").toString();
        imageView.setTag(key);
        String url = ImageUrls.getHeadUrl(key);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            imageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, maskRes));
            return;
        }
        String path = (new StringBuilder()).append(FileUtil.getHeadDir(ctx)).append(key).toString();
        if ((new File(path)).exists())
        {
            bitmap = ImageUtil.decodeFile(path);
            if (bitmap != null)
            {
                imageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, maskRes));
                memoryCache.put(key, bitmap);
                return;
            }
        }
        // CacheLoadCallback caches, saves to the head directory and masks. SizedErrorCallback
        // shows defaultRes if the view still carries this key.
        ImageRequest request = new ImageRequest(url, new CacheLoadCallback(this, key, imageView, maskRes), new SizedErrorCallback(this, imageView, key, defaultRes));
        requestQueue.add(request);
    }

    // Looks in memory, the picture directory, memory again and the big-picture directory before
    // falling back to the network. callback.onComplete runs on every path that finishes here. On
    // the network path the callback goes to both listeners, so completion is reported after the
    // reply.
    public final void loadImageWithCallback(ImageView imageView, String fileName, int defaultRes, int type, int id, int maskRes, int backgroundRes, MessageAdapter.ProgressCallback callback)
    {
        if (TextUtils.isEmpty(fileName))
        {
            imageView.setImageResource(defaultRes);
            callback.onComplete();
            return;
        }
        imageView.setTag(fileName);
        String url = ImageUrls.getScaledUrl((new StringBuilder()).append(fileName).append("").toString(), type, id);
        String key = (new StringBuilder()).append(fileName).append("").toString();
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            imageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, maskRes));
            callback.onComplete();
            return;
        }
        String path = (new StringBuilder()).append(FileUtil.getPicDir(ctx)).append(key).append(".jpg").toString();
        bitmap = ImageUtil.decodeFile(path);
        if (bitmap != null)
        {
            imageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, maskRes));
            memoryCache.put(key, bitmap);
            callback.onComplete();
            return;
        }
        bitmap = memoryCache.get(fileName);
        if (bitmap != null)
        {
            imageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, maskRes));
            callback.onComplete();
            return;
        }
        // Second disk location. A hit here is cached under fileName.
        path = (new StringBuilder()).append(FileUtil.getBigPicDir(ctx)).append(fileName).append(".jpg").toString();
        bitmap = ImageUtil.decodeFile(path);
        if (bitmap != null)
        {
            imageView.setImageBitmap(BitmapHelper.getInstance(ctx).composeWithResource(bitmap, maskRes));
            memoryCache.put(fileName, bitmap);
            callback.onComplete();
            return;
        } else
        {
            // The background resource is set only when a request is needed, so it is what shows
            // behind the view while the reply is pending.
            imageView.setBackgroundResource(backgroundRes);
            ImageRequest request = new ImageRequest(url, new ImageLoadAndNotifyCallback(this, key, fileName, imageView, maskRes, callback), new ImageFailAndNotifyCallback(this, imageView, fileName, defaultRes, callback));
            requestQueue.add(request);
            return;
        }
    }

    // Registration avatar: no memory or disk lookup, every call goes to the network. An empty URL
    // shows tt_register_avatar and reports completion with null at once.
    public final void loadRegisterAvatar(ImageView imageView, String url, RegisterActivity.DownloadAvatorCompleteCallback downloadAvatorCompleteCallback)
    {
        if (TextUtils.isEmpty(url))
        {
            imageView.setImageResource(R.drawable.tt_register_avator);
            downloadAvatorCompleteCallback.onAvatorDownloadComplete(null);
            return;
        } else
        {
            imageView.setTag(url);
            ImageRequest request = new ImageRequest(url, new AvatorLoadCallback(this, imageView, url, downloadAvatorCompleteCallback), new AvatorFailCallback(this, imageView, url, downloadAvatorCompleteCallback));
            requestQueue.add(request);
            return;
        }
    }

    // Head image with a progress bar. It uses the unscaled head URL and the head directory without
    // an extension. If the request fails, ProgressErrorCallback shows the default message image
    // and hides the bar.
    public final void loadImage(ImageView imageView, String key, MGProgressbar mgProgressbar)
    {
        if (TextUtils.isEmpty(key))
        {
            imageView.setImageResource(R.drawable.tt_default_message_image);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return;
        }
        imageView.setTag(key);
        String url = ImageUrls.getHeadUrl(key);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
        } else
        {
            String path = (new StringBuilder()).append(FileUtil.getHeadDir(ctx)).append(key).toString();
            if ((new File(path)).exists())
            {
                bitmap = ImageUtil.decodeFile(path);
                if (bitmap != null)
                {
                    imageView.setImageBitmap(bitmap);
                    memoryCache.put(key, bitmap);
                    if (mgProgressbar != null)
                    {
                        mgProgressbar.hideProgress();
                    }
                    return;
                }
            }
            ImageRequest request = new ImageRequest(url, new ProgressCacheCallback(this, key, imageView, mgProgressbar), new ProgressErrorCallback(this, imageView, mgProgressbar));
            requestQueue.add(request);
        }
    }

    // Must run before any load method: memoryCache and requestQueue stay null until it does. It
    // relies on ctx from BaseManager already being set.
    public final void init()
    {
        requestQueue = Volley.newRequestQueue(ctx);
        // The cast applies to maxMemory before the division. With a 64 MiB heap (67108864 bytes)
        // the cache gets 4194304 bytes, a sixteenth of the heap.
        int cacheSize = (int)Runtime.getRuntime().maxMemory() / 16;
        memoryCache = new BitmapLruCache(this, cacheSize);
        decodeCache = new ContextHolder(this);
    }

    // Full-size image kept in the gift directory. The URL carries the key with no size suffix. A
    // network success writes the bytes back to the gift directory through BitmapSuccessCallback.
    public final void loadFullImage(ImageView imageView, String key, int defaultRes)
    {
        if (TextUtils.isEmpty(key))
        {
            imageView.setImageResource(defaultRes);
            return;
        }
        imageView.setTag(key);
        String url = (new StringBuilder()).append(UrlConfig.prefix).append("8&&0&&").append(key).toString();
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            return;
        }
        String path = (new StringBuilder()).append(FileUtil.getGiftDir(ctx)).append(key).toString();
        if ((new File(path)).exists())
        {
            bitmap = ImageUtil.decodeFile(path);
            if (bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
                memoryCache.put(key, bitmap);
                return;
            }
        }
        // FallbackErrorCallback shows defaultRes only if the view still carries this key.
        ImageRequest request = new ImageRequest(url, new BitmapSuccessCallback(this, key, imageView), new FallbackErrorCallback(this, imageView, key, defaultRes));
        requestQueue.add(request);
    }

    // Tweet image using a scaled tweet URL for the given user. An empty key shows defaultRes.
    // CacheSuccessCallback stores the reply in the tweet directory, so the next call finds it on
    // disk.
    public final void loadSizedImage(ImageView imageView, String imageKey, int defaultRes, int userId)
    {
        if (TextUtils.isEmpty(imageKey))
        {
            imageView.setImageResource(defaultRes);
            return;
        }
        String key = (new StringBuilder()).append(imageKey).append("").toString();
        imageView.setTag(key);
        String url = ImageUrls.getScaledTweetUrl(key, userId);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            return;
        }
        String path = (new StringBuilder()).append(FileUtil.getTweetDir(ctx)).append(key).toString();
        if ((new File(path)).exists())
        {
            bitmap = ImageUtil.decodeFile(path);
            if (bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
                memoryCache.put(key, bitmap);
                return;
            }
        }
        bitmap = memoryCache.get(imageKey);
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            return;
        }
        bitmap = ImageUtil.decodeFile((new StringBuilder()).append(FileUtil.getTweetDir(ctx)).append(imageKey).toString());
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            memoryCache.put(imageKey, bitmap);
            return;
        }
        ImageRequest request = new ImageRequest(url, new CacheSuccessCallback(this, key, imageView), new ResIdErrorCallback(this, imageView, key, defaultRes));
        requestQueue.add(request);
    }

    // Tweet image with a progress bar. An empty key shows tt_tweet_image_fail and hides the bar.
    // The bar is hidden on every exit that completes here. On the network path,
    // ProgressImageCallback and PlaceholderFailCallback receive it.
    public final void loadProgressImage(ImageView imageView, String key, int userId, MGProgressbar mgProgressbar)
    {
        if (TextUtils.isEmpty(key))
        {
            imageView.setImageResource(R.drawable.tt_tweet_image_fail);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
            return;
        }
        imageView.setTag(key);
        String url = ImageUrls.getScaledTweetUrl(key, userId);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
            if (mgProgressbar != null)
            {
                mgProgressbar.hideProgress();
            }
        } else
        {
            String path = (new StringBuilder()).append(FileUtil.getTweetDir(ctx)).append(key).toString();
            if ((new File(path)).exists())
            {
                bitmap = ImageUtil.decodeFile(path);
                if (bitmap != null)
                {
                    imageView.setImageBitmap(bitmap);
                    memoryCache.put(key, bitmap);
                    if (mgProgressbar != null)
                    {
                        mgProgressbar.hideProgress();
                    }
                    return;
                }
            }
            ImageRequest request = new ImageRequest(url, new ProgressImageCallback(this, key, imageView, mgProgressbar), new PlaceholderFailCallback(this, imageView, key, mgProgressbar));
            requestQueue.add(request);
        }
    }

    // Clears only the memory cache. Files on disk remain, so later loads refill memory from disk
    // without network traffic.
    @Override
    public final void reset()
    {
        memoryCache.evictAll();
    }

    // GET request whose result is the raw body bytes, so a listener can decode them and also save
    // the exact bytes to disk.
    public final class ImageRequest extends Request<byte[]>
    {
        private final Response.Listener<byte[]> listener;

        private ImageRequest(String url, Response.Listener<byte[]> responseListener, Response.ErrorListener errorListener)
        {
            super(Request.Method.GET, url, errorListener);
            listener = responseListener;
        }

        @Override
        protected final Response<byte[]> parseNetworkResponse(NetworkResponse response)
        {
            Response<byte[]> result;
            try
            {
                // Parsing the cache headers lets Volley's own HTTP cache honour the server's
                // freshness rules for repeated URLs.
                result = Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }
            catch (Exception e)
            {
                // Any exception here becomes a ParseError, which Volley routes to the request's
                // error listener instead of the success listener.
                result = Response.error(new ParseError(e));
            }
            return result;
        }

        @Override
        protected final void deliverResponse(byte[] data)
        {
            // Volley delivers responses on the main thread by default, which is why the listeners
            // can set images on views directly.
            listener.onResponse(data);
        }
    }
}
