/*
 * Static registry of Android handlers, plus a main-looper DispatchHandler that fans messages out.
 * Handlers registered with type 1 go into a per-command list in handlersByCommand, and all others
 * go into globalHandlers; each collection is changed under a lock on itself. dispatch posts a
 * message to the main looper, where DispatchHandler reads both collections and forwards the
 * message to each handler.
 */
package com.telvivio.aoeququ.imlib.wire;

import android.os.Handler;
import android.os.Looper;

import com.telvivio.aoeququ.entity.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息分发类，在主线程把消息转发给已注册的Handler
 * 
 */
public final class MessageDispatcher {
	static final ConcurrentHashMap<Integer, ArrayList<Handler>> handlersByCommand = new ConcurrentHashMap<Integer, ArrayList<Handler>>();
	static final List<Handler> globalHandlers = new LinkedList<Handler>();
	/**
	 * Bound to the main looper, so DispatchHandler.handleMessage runs on the main thread whichever
	 * thread calls dispatch.
	 */
	private static Handler mainHandler = new DispatchHandler(
			Looper.getMainLooper());

	private MessageDispatcher() {
	}

	/**
	 * All state is static, so the instance carries none.
	 */
	public static MessageDispatcher getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Removes the handler from every command's list; lists left empty stay in the map. A null
	 * handler is ignored.
	 */
	public static void removeHandler(Handler handler) {
		synchronized (handlersByCommand) {

			if (handler != null) {
				for (Iterator<Map.Entry<Integer, ArrayList<Handler>>> entryIt = handlersByCommand
						.entrySet().iterator(); entryIt.hasNext();) {
					Map.Entry<Integer, ArrayList<Handler>> entry = entryIt
							.next();
					ArrayList<Handler> handlers = entry.getValue();
					if (handlers != null && handlers.contains(handler)) {
						handlers.remove(handler);
					}
				}
			}
		}
	}

	/**
	 * Type 1 files the handler under the command id; any other type adds it to the global
	 * handlers, which receive every command.
	 */
	public static void register(int type, Handler handler, int command) {
		if (handler == null) {
			return;
		}
		if (type == 1) {
			synchronized (handlersByCommand) {
				// The lock makes the get-or-create step and the contains check one step, so two
				// registrations cannot create separate lists or add the same handler twice.
				ArrayList<Handler> handlers = handlersByCommand.get(command);
				if (handlers == null) {
					handlers = new ArrayList<Handler>();
					handlersByCommand.put(command, handlers);
				}
				// Registering a handler that is already filed does nothing.
				if (!handlers.contains(handler)) {
					handlers.add(handler);
				}
			}
		} else {
			synchronized (globalHandlers) {
				if (!globalHandlers.contains(handler)) {
					globalHandlers.add(handler);
				}
			}
		}
	}

	public static void unregister(int type, Handler handler) {
		if (type == 1) {
			removeHandler(handler);
		} else {
			synchronized (globalHandlers) {
				// Removes one occurrence, and register never adds duplicates.
				globalHandlers.remove(handler);
			}
		}
	}

	/**
	 * Drops every handler of the type.
	 */
	public static void unregister(int type) {
		if (type == 1) {
			synchronized (handlersByCommand) {
				// Clearing the map drops every per-command list at once.
				handlersByCommand.clear();
			}
		} else {
			synchronized (globalHandlers) {
				globalHandlers.clear();
			}
		}
	}

	/**
	 * Hands a message on, on the main thread, to the handlers of command 110 (message update)
	 * and the global handlers.
	 */
	public static void dispatch(Messages message) {
		mainHandler.sendMessage(mainHandler.obtainMessage(110, message));
	}

	private static final class InstanceHolder {
		static MessageDispatcher INSTANCE = new MessageDispatcher();
	}
}
