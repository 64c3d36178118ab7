/*
 * Volley listener that caches a decoded image under the key, writes the raw bytes to
 * <headDir><key>.jpg, and shows the bitmap unmodified while the view is still tagged with the key.
 */
package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.telvivio.aoeququ.activity.view.MGProgressbar;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;

final class JpgLoadCallback implements Response.Listener<byte[]>
{

	final ImageLoader loader;
	final String key;
	final ImageView view;
	final MGProgressbar progress;

	JpgLoadCallback(ImageLoader imageLoader, String imageKey, ImageView imageView, MGProgressbar progressbar)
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
			FileUtil.writeBytesToFile((new StringBuilder()).append(FileUtil.getHeadDir(loader.ctx)).append(key).append(".jpg").toString(), bytes);
			if (view.getTag() != null && view.getTag().equals(key))
				view.setImageBitmap(bitmap);
			// The progress bar is optional. It is hidden only after a successful decode, so an
			// undecodable response leaves it untouched.
			if (progress != null)
				progress.hideProgress();
		}
	}
}
