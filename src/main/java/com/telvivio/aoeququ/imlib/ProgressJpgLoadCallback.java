/*
 * Volley listener for full-size pictures. A decoded bitmap is cached under the key, saved as
 * <bigPicDir><key>.jpg, and shown unmodified while the view's tag equals the key.
 */
package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.telvivio.aoeququ.activity.view.MGProgressbar;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;

final class ProgressJpgLoadCallback implements Response.Listener<byte[]>
{
	final ImageLoader loader;
	final String key;
	final ImageView view;
	final MGProgressbar progress;

	ProgressJpgLoadCallback(ImageLoader imageLoader, String imageKey, ImageView imageView, MGProgressbar progressbar)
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
			FileUtil.writeBytesToFile((new StringBuilder()).append(FileUtil.getBigPicDir(loader.ctx)).append(key).append(".jpg").toString(), bytes);
			if (view.getTag() != null && view.getTag().equals(key))
				view.setImageBitmap(bitmap);
			// There is no null check, so callers must pass a progress bar. It stays untouched when
			// decoding fails.
			progress.hideProgress();
		}
	}
}
