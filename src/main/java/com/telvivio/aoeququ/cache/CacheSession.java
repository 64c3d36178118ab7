package com.telvivio.aoeququ.cache;

/**
 * The chat open on screen (ContactCache's state flag, which MessageActivity sets) and the local
 * ids of the messages written in it.
 */
public final class CacheSession {

	private static CacheSession instance;

	private CacheSession() {
	}

	public static synchronized CacheSession getInstance() {
		if (instance == null) {
			instance = new CacheSession();
		}
		return instance;
	}

	public static int getCurrentSessionId() {
		return ContactCache.getInstance().getStateFlag();
	}

	public static int nextMessageId() {
		return MessageCache.getInstance().nextTempId();
	}
}
