/*
 * Forwards log messages from the imported push library's LoggerInterface to Logger2 at debug
 * level, with or without a throwable, and ignores the tags it is given.
 */
package com.telvivio.aoeququ.imlib;

import com.telvivio.aoeququ.util.Logger2;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;

final class XmPushLogAdapter implements LoggerInterface {
	final IMApplication application;
	
	XmPushLogAdapter(IMApplication application) {
		this.application = application;
	}

	@Override
	public final void log(String message) {
		Logger2.debug(message);
	}

	@Override
	public final void log(String message, Throwable throwable) {
		Logger2.debug(message, throwable);
	}

	@Override
	public final void setTag(String tag) {
	}
}
