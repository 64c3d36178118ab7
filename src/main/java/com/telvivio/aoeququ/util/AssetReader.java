package com.telvivio.aoeququ.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetReader {

	/**
	 * The whole asset as UTF-8 text, or null when it cannot be read.
	 */
	public static String readAsset(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			Logger2.error("read asset " + name + " error:" + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Removes the line breaks at both ends of typed text, e.g. "\nhi\n" gives "hi"; text made only
	 * of line breaks gives "". Breaks inside the text stay. null gives "".
	 */
	public static String trimNewlines(String text) {
		if (text == null) {
			return "";
		}
		int start = 0;
		int end = text.length();
		while (start < end && isBreak(text.charAt(start))) {
			start++;
		}
		while (end > start && isBreak(text.charAt(end - 1))) {
			end--;
		}
		return text.substring(start, end);
	}

	private static boolean isBreak(char c) {
		return c == '\n' || c == '\r';
	}
}
