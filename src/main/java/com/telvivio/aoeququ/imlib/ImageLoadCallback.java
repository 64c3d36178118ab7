/*
 * Volley listener for tweet images. A decodable response is cached in memory under the key and
 * written raw to <tweetDir><key>, with no extension. It is shown only while the view's tag equals
 * the key. Undecodable bytes are ignored entirely.
 */
package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;

final class ImageLoadCallback implements Response.Listener<byte[]>
{

	final ImageLoader loader;
	final String key;
	final ImageView view;

	ImageLoadCallback(ImageLoader imageLoader, String imageKey, ImageView imageView)
	{
		loader = imageLoader;
		key = imageKey;
		view = imageView;
	}

	@Override
	public final void onResponse(byte[] bytes)
	{
		Bitmap bitmap = ImageUtil.decodeBitmap(bytes);
		if (bitmap != null)
		{
			loader.memoryCache.put(key, bitmap);
			FileUtil.writeBytesToFile((new StringBuilder()).append(FileUtil.getTweetDir(loader.ctx)).append(key).toString(), bytes);
			if (view.getTag() != null && view.getTag().equals(key))
				view.setImageBitmap(bitmap);
		}
	}
}
