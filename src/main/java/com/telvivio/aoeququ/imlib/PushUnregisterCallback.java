/*
 * Push unregistration listener that ignores the token and sends a callback_receiver_action
 * broadcast through the application context.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;

import com.umeng.message.IUmengUnregisterCallback;

final class PushUnregisterCallback implements IUmengUnregisterCallback
{

	final IMApplication app;

	PushUnregisterCallback(IMApplication application)
	{
		app = application;
	}

	@Override
	public final void onUnregistered(String deviceToken)
	{
		Intent intent = new Intent("callback_receiver_action");
		app.sendBroadcast(intent);
	}
}
