/*
 * Volley listener for tweet images shown with a progress bar. A decoded bitmap is cached under the
 * key, saved raw as <tweetDir><key> with no extension, and shown unmodified.
 */
package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.telvivio.aoeququ.activity.view.MGProgressbar;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;

final class ProgressImageCallback implements Response.Listener<byte[]>
{
	final ImageLoader loader;
	final String key;
	final ImageView view;
	final MGProgressbar progress;

	ProgressImageCallback(ImageLoader imageLoader, String imageKey, ImageView imageView, MGProgressbar progressbar)
	{
		loader = imageLoader;
		key = imageKey;
		view = imageView;
		progress = progressbar;
	}

	@Override
	public final void onResponse(byte[] bytes)
	{
		Bitmap bitmap = ImageUtil.decodeBitmap(bytes);
		if (bitmap != null)
		{
			loader.memoryCache.put(key, bitmap);
			FileUtil.writeBytesToFile((new StringBuilder()).append(FileUtil.getTweetDir(loader.ctx)).append(key).toString(), bytes);
			// only update the view if it still shows this image
			if (view.getTag() != null && view.getTag().equals(key))
				view.setImageBitmap(bitmap);
			// The optional progress bar is hidden only after a successful decode. Undecodable
			// bytes change neither the cache, the file, the view nor the bar.
			if (progress != null)
				progress.hideProgress();
		}
	}
}
