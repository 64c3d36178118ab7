package com.telvivio.aoeququ.util;

public final class TextConverter {

	/**
	 * The text a channel message is sent with: the typed text without the line breaks at its
	 * ends, as the send button's empty check (AssetReader.trimNewlines) sees it.
	 */
	public static String convert(String text) {
		return AssetReader.trimNewlines(text);
	}
}
