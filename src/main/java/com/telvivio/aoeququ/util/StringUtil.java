package com.telvivio.aoeququ.util;

public final class StringUtil {

	/**
	 * Strips leading and trailing whitespace, the full-width space included; null gives "".
	 */
	public static String trim(String s) {
		if (s == null) {
			return "";
		}
		int start = 0;
		int end = s.length();
		while (start < end && isSpace(s.charAt(start))) {
			start++;
		}
		while (end > start && isSpace(s.charAt(end - 1))) {
			end--;
		}
		return s.substring(start, end);
	}

	private static boolean isSpace(char c) {
		return Character.isWhitespace(c) || c == '\u3000' || c == '\u00a0';
	}
}
