/*
 * Volley listener for an avatar download. It decodes the bytes and shows the bitmap composed with
 * the register avatar drawable. The completion callback gets the plain decoded bitmap, not the
 * composed one.
 */
package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.helper.BitmapHelper;
import com.telvivio.aoeququ.activity.register.RegisterActivity;
import com.telvivio.aoeququ.util.ImageUtil;

final class AvatorLoadCallback implements Response.Listener<byte[]>
{
	final ImageLoader loader;
	final ImageView view;
	final String key;
	final int maskRes;
	final RegisterActivity.DownloadAvatorCompleteCallback callback;

	AvatorLoadCallback(ImageLoader imageLoader, ImageView imageView, String imageKey, RegisterActivity.DownloadAvatorCompleteCallback completeCallback)
	{
		loader = imageLoader;
		view = imageView;
		key = imageKey;
		maskRes = R.drawable.tt_register_avator;
		callback = completeCallback;
	}

	@Override
	public final void onResponse(byte[] bytes)
	{
		Bitmap bitmap = ImageUtil.decodeBitmap(bytes);
		// If decoding gives null, neither the view nor the completion callback is touched, so the
		// caller gets no completion call for this response.
		if (bitmap != null)
		{
			if (view.getTag() != null && view.getTag().equals(key))
				view.setImageBitmap(BitmapHelper.getInstance(loader.ctx).composeWithResource(bitmap, maskRes));
			callback.onAvatorDownloadComplete(bitmap);
		}
	}
}
