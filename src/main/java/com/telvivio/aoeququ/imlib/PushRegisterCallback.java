/*
 * Push registration listener that only logs the device token it receives; the stored application
 * reference is not used here.
 */
package com.telvivio.aoeququ.imlib;

import com.telvivio.aoeququ.util.Logger2;
import com.umeng.message.IUmengRegisterCallback;

final class PushRegisterCallback implements IUmengRegisterCallback
{

	final IMApplication app;

	PushRegisterCallback(IMApplication application)
	{
		app = application;
	}

	@Override
	public final void onRegistered(String deviceToken)
	{
		Logger2.info((new StringBuilder("application register ok\uFF01User device :")).append(deviceToken).toString());
	}
}
