package com.telvivio.aoeququ.config;

/**
 * Base of the image download URLs; the file key and its size arguments follow it.
 */
public final class UrlConfig {
	public static String prefix = "http://" + ServerConfig.SERVER_HOST + ":8080/";

	private UrlConfig() {
	}
}
