/*
 * Volley error listener that shows the tweet image failure drawable after a failed download. It
 * does so only while the view's tag still equals the request key, and it notifies nothing else.
 */
package com.telvivio.aoeququ.imlib;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvivio.aoeququ.R;

final class ImageFailCallback implements Response.ErrorListener
{

	final ImageLoader loader;
	final ImageView view;
	final String key;
	final int placeholderRes;

	ImageFailCallback(ImageLoader imageLoader, ImageView imageView, String imageKey)
	{
		loader = imageLoader;
		view = imageView;
		key = imageKey;
		placeholderRes = R.drawable.tt_tweet_image_fail;
	}

	@Override
	public final void onErrorResponse(VolleyError error)
	{
		if (view.getTag() != null && view.getTag().equals(key))
			view.setImageResource(placeholderRes);
	}
}
