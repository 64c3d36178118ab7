/*
 * Volley error listener for an avatar download. It shows the register avatar drawable only while
 * the view's tag still equals the request key, so a reused view keeps its newer image. It then
 * always passes null to the completion callback.
 */
package com.telvivio.aoeququ.imlib;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.register.RegisterActivity;

final class AvatorFailCallback implements Response.ErrorListener
{
	final ImageLoader loader;
	final ImageView view;
	final String key;
	final int placeholderRes;
	final RegisterActivity.DownloadAvatorCompleteCallback callback;

	AvatorFailCallback(ImageLoader imageLoader, ImageView imageView, String imageKey, RegisterActivity.DownloadAvatorCompleteCallback completeCallback)
	{
		loader = imageLoader;
		view = imageView;
		key = imageKey;
		placeholderRes = R.drawable.tt_register_avator;
		callback = completeCallback;
	}

	@Override
	public final void onErrorResponse(VolleyError error)
	{
		if (view.getTag() != null && view.getTag().equals(key))
			view.setImageResource(placeholderRes);
		callback.onAvatorDownloadComplete(null);
	}
}
