package com.telvivio.aoeququ.imlib;

/**
 * Only stores the loader reference and defines no methods of its own.
 */
final class ContextHolder implements android.a.a.i.a
{

	final ImageLoader adapter;

	ContextHolder(ImageLoader loader)
	{
		adapter = loader;
	}
}
