/*
 * Volley listener for large message images. It caches the decoded bitmap under the key and saves
 * the raw bytes in the big-picture directory. It then shows the bitmap composed with the given
 * mask drawable and calls onComplete on the progress callback. When decoding fails nothing
 * happens, so the callback is not called.
 */
package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.telvivio.aoeququ.activity.adapter.MessageAdapter;
import com.telvivio.aoeququ.activity.helper.BitmapHelper;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;

import java.io.File;

final class ImageLoadAndNotifyCallback implements Response.Listener<byte[]>
{
	final ImageLoader loader;
	final String key;
	final String fileName;
	final ImageView view;
	final int maskRes;
	final MessageAdapter.ProgressCallback callback;

	ImageLoadAndNotifyCallback(ImageLoader imageLoader, String imageKey, String imageFileName, ImageView imageView, int maskResId, MessageAdapter.ProgressCallback progressCallback)
	{
		loader = imageLoader;
		key = imageKey;
		fileName = imageFileName;
		view = imageView;
		maskRes = maskResId;
		callback = progressCallback;
	}

	@Override
	public final void onResponse(byte[] bytes)
	{
		Bitmap bitmap = ImageUtil.decodeBitmap(bytes);
		if (bitmap != null)
		{
			loader.memoryCache.put(key, bitmap);
			// The path is the big-picture dir, then fileName without its directory parts, then
			// ".jpg". For example, fileName "42" gives <bigPicDir>42.jpg.
			FileUtil.writeBytesToFile((new StringBuilder()).append(FileUtil.getBigPicDir(loader.ctx)).append(new File(fileName).getName()).append(".jpg").toString(), bytes);
			// Here the tag is compared with fileName, not key, so the view must have been tagged
			// with the file name for the image to appear.
			if (view.getTag() != null && view.getTag().equals(fileName))
				view.setImageBitmap(BitmapHelper.getInstance(loader.ctx).composeWithResource(bitmap, maskRes));
			callback.onComplete();
		}
	}
}
