/*
 * Volley error listener that shows the tweet image failure drawable while the view's tag still
 * equals the key. It then hides the progress bar if one was given.
 */
package com.telvivio.aoeququ.imlib;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.MGProgressbar;

final class PlaceholderFailCallback implements Response.ErrorListener
{

	final ImageLoader loader;
	final ImageView view;
	final String key;
	final int placeholderRes;
	final MGProgressbar progress;

	PlaceholderFailCallback(ImageLoader imageLoader, ImageView imageView, String imageKey, MGProgressbar progressbar)
	{
		loader = imageLoader;
		view = imageView;
		key = imageKey;
		placeholderRes = R.drawable.tt_tweet_image_fail;
		progress = progressbar;
	}

	@Override
	public final void onErrorResponse(VolleyError error)
	{
		if (view.getTag() != null && view.getTag().equals(key))
			view.setImageResource(placeholderRes);
		// Progress may be null here. When present, it is hidden whether or not the tag matched.
		if (progress != null)
			progress.hideProgress();
	}
}
