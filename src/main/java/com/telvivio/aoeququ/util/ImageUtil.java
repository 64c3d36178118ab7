package com.telvivio.aoeququ.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Bitmap helpers for the image loader and the avatar uploads.
 */
public class ImageUtil {

	public ImageUtil() {
	}

	/**
	 * JPEG bytes of the bitmap, as uploaded; null for a null bitmap.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * null for null, empty or undecodable data.
	 */
	public static Bitmap decodeBitmap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			Logger2.error("ImageUtil#decodeBitmap#out of memory");
			return null;
		}
	}

	/**
	 * null when the file is missing or cannot be decoded.
	 */
	public static Bitmap decodeFile(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			Logger2.error("ImageUtil#decodeFile#out of memory:" + path);
			return null;
		}
	}

	/**
	 * The bitmap scaled to width x height (note the order of the arguments: height first).
	 */
	public static Bitmap scaleBitmap(int height, int width, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
