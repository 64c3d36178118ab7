package com.telvivio.aoeququ.cache;

/**
 * The logged-in account, as the album screen asks for it.
 */
public final class AccountCache {

	private static AccountCache instance;

	private AccountCache() {
	}

	public static synchronized AccountCache getInstance() {
		if (instance == null) {
			instance = new AccountCache();
		}
		return instance;
	}

	public int getUserId() {
		return ContactCache.getInstance().getLoginUserId();
	}
}
