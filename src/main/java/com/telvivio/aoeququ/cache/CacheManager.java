package com.telvivio.aoeququ.cache;

import com.telvivio.aoeququ.entity.MessageEntity;

/**
 * Files the messages the album screen builds with the other chat messages.
 */
public final class CacheManager {

	private static CacheManager instance;

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	/**
	 * An outgoing message, already read, and its chat's last line.
	 */
	public static void saveMessage(MessageEntity message) {
		if (message.getChatType() == 1) {
			MessageCache.getInstance().addGroupMessage(message, true, true);
		} else {
			MessageCache.getInstance().addUserMessage(message, true, true);
		}
	}
}
