/*
 * Inflates a zlib stream held in memory, draining the Inflater 1 KB at a time; the finally block
 * ends it on success and on failure alike.
 */
package com.telvivio.aoeququ.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates a zlib-compressed packet body (header encrypt flag 1).
 */
public final class ZlibUtil {

	public static byte[] inflate(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16);
		byte[] buffer = new byte[1024];
		try {
			while (!inflater.finished()) {
				int count = inflater.inflate(buffer);
				// No output while input or a dictionary is still wanted means the loop could never
				// finish.
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("truncated zlib body");
				}
				out.write(buffer, 0, count);
			}
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}
