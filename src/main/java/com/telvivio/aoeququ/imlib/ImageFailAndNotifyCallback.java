/*
 * Volley error listener that shows a caller-chosen placeholder drawable while the view's tag
 * equals the key. It then always calls the progress callback's onComplete, so the adapter hears
 * back on failure too.
 */
package com.telvivio.aoeququ.imlib;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvivio.aoeququ.activity.adapter.MessageAdapter;

final class ImageFailAndNotifyCallback implements Response.ErrorListener
{
	final ImageLoader loader;
	final ImageView view;
	final String key;
	final int placeholderRes;
	final MessageAdapter.ProgressCallback callback;

	ImageFailAndNotifyCallback(ImageLoader imageLoader, ImageView imageView, String imageKey, int placeholderResId, MessageAdapter.ProgressCallback progressCallback)
	{
		loader = imageLoader;
		view = imageView;
		key = imageKey;
		placeholderRes = placeholderResId;
		callback = progressCallback;
	}

	@Override
	public final void onErrorResponse(VolleyError error)
	{
		if (view.getTag() != null && view.getTag().equals(key))
			view.setImageResource(placeholderRes);
		callback.onComplete();
	}
}
