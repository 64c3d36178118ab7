/*
 * Handler tied to FindUserActivity that overrides no Handler method, so messages get default
 * handling.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;

final class FindUserHandler extends Handler
{

	FindUserHandler(FindUserActivity finduseractivity)
	{
		activity = finduseractivity;
	}

	final FindUserActivity activity;
}
