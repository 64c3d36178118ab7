package com.telvivio.aoeququ.photoselector.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows small versions of device pictures in grid cells. A source is a content:// or file:// uri,
 * or a plain file path. Pictures are decoded on two worker threads, sampled down to about the
 * cell size, and kept in a memory cache. A recycled cell shows only the last source asked for it.
 * While paused (during a fling) requests wait and are started on resume.
 */
public final class ThumbnailLoader {
    private final ContentResolver resolver;
    private final int size;
    private final LruCache<String, Bitmap> cache;
    /** shared by every loader; daemon threads, so a screen that is gone leaves none behind */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "thumbnail");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> targets = new WeakHashMap<ImageView, String>();
    private final Map<ImageView, String> waiting = new WeakHashMap<ImageView, String>();
    private boolean paused;

    public ThumbnailLoader(Context context, int size) {
        this.resolver = context.getContentResolver();
        this.size = size;
        // an eighth of the heap, counted in kilobytes
        this.cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public void display(String source, ImageView view) {
        targets.put(view, source);
        Bitmap bitmap = source == null ? null : cache.get(source);
        view.setImageBitmap(bitmap);
        if (bitmap != null || source == null) {
            return;
        }
        if (paused) {
            waiting.put(view, source);
        } else {
            EXECUTOR.execute(new LoadTask(view, source));
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        for (Map.Entry<ImageView, String> entry : waiting.entrySet()) {
            if (entry.getValue().equals(targets.get(entry.getKey()))) {
                EXECUTOR.execute(new LoadTask(entry.getKey(), entry.getValue()));
            }
        }
        waiting.clear();
    }

    /** Drops the cache and every pending cell; loads still running are not shown. */
    public void clear() {
        targets.clear();
        waiting.clear();
        cache.evictAll();
    }

    private Bitmap decode(String source) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        read(source, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int shorter = Math.min(bounds.outWidth, bounds.outHeight);
        while (shorter / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        return read(source, options);
    }

    private Bitmap read(String source, BitmapFactory.Options options) throws Exception {
        if (source.startsWith("content://") || source.startsWith("file://")) {
            InputStream in = resolver.openInputStream(Uri.parse(source));
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
        return BitmapFactory.decodeFile(source, options);
    }

    private final class LoadTask implements Runnable {
        final ImageView view;
        final String source;

        LoadTask(ImageView view, String source) {
            this.view = view;
            this.source = source;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            try {
                bitmap = decode(source);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                cache.evictAll();
            }
            final Bitmap result = bitmap;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (result == null) {
                        return;
                    }
                    cache.put(source, result);
                    if (source.equals(targets.get(view))) {
                        view.setImageBitmap(result);
                    }
                }
            });
        }
    }
}
