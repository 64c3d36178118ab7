package com.telvivio.aoeququ.imlib;

import com.telvivio.aoeququ.util.Logger2;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * Sends push SDK log output to Logger2 at debug level. Tags set by the SDK are ignored.
 */
final class XmPushLogAdapter implements LoggerInterface {
	final IMApplication application;
	
	XmPushLogAdapter(IMApplication application) {
		this.application = application;
	}

	@Override
	public final void log(String s) {
		Logger2.debug(s);
	}

	@Override
	public final void log(String s, Throwable throwable) {
		Logger2.debug(s, throwable);
	}

	@Override
	public final void setTag(String s) {
	}
}
