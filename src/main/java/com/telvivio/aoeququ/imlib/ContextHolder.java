package com.telvivio.aoeququ.imlib;

import android.graphics.Bitmap;

/**
 * Only stores the loader reference. Nothing asks it for a bitmap (ImageLoader keeps it in a field
 * that nothing reads), so as Volley's image cache it caches nothing: getBitmap finds nothing and
 * putBitmap keeps nothing.
 */
final class ContextHolder implements com.android.volley.toolbox.ImageLoader.ImageCache
{

	final ImageLoader loader;

	ContextHolder(ImageLoader imageLoader)
	{
		loader = imageLoader;
	}

	@Override
	public final Bitmap getBitmap(String url)
	{
		return null;
	}

	@Override
	public final void putBitmap(String url, Bitmap bitmap)
	{
	}
}
