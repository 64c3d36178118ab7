/*
 * Main-looper handler behind MessageDispatcher. For each message it forwards a new Message with
 * the same what and obj to every handler filed under that command, then to every global handler.
 */
package com.telvivio.aoeququ.imlib.wire;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

final class DispatchHandler extends Handler {
	DispatchHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		int command = msg.what;
		Object body = msg.obj;

		// Null entries in the command list are skipped, not removed.
		ArrayList handlers = (ArrayList) MessageDispatcher.handlersByCommand
				.get(command);
		if (handlers != null) {
			for (Iterator<Handler> iter = handlers.iterator(); iter.hasNext();) {
				Handler handler = iter.next();
				if (handler != null)
					handler.sendMessage(handler.obtainMessage(command, body));
			}
		}
		// The global list is locked while iterating because register and unregister change it
		// under the same lock; null entries are removed as they are met.
		synchronized (MessageDispatcher.globalHandlers) {
			for (Iterator<Handler> iter = MessageDispatcher.globalHandlers
					.iterator(); iter.hasNext();) {
				Handler handler = iter.next();
				if (handler != null)
					handler.sendMessage(handler.obtainMessage(command, body));
				else {
					iter.remove();
				}
			}
		}
		super.handleMessage(msg);
	}
}
