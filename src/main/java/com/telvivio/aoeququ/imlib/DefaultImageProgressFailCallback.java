/*
 * Volley error listener that shows the default message image drawable while the view's tag equals
 * the key.
 */
package com.telvivio.aoeququ.imlib;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.MGProgressbar;

final class DefaultImageProgressFailCallback implements Response.ErrorListener
{
	final ImageLoader loader;
	final ImageView view;
	final String key;
	final int placeholderRes;
	final MGProgressbar progress;

	DefaultImageProgressFailCallback(ImageLoader imageLoader, ImageView imageView, String imageKey, MGProgressbar progressbar)
	{
		loader = imageLoader;
		view = imageView;
		key = imageKey;
		placeholderRes = R.drawable.tt_default_message_image;
		progress = progressbar;
	}

	@Override
	public final void onErrorResponse(VolleyError error)
	{
		if (view.getTag() != null && view.getTag().equals(key))
			view.setImageResource(placeholderRes);
		// The progress bar is hidden whether or not the tag matched. There is no null check, so
		// callers must pass a progress bar.
		progress.hideProgress();
	}
}
