package com.telvivio.aoeququ.entity;

/**
 * Plain holder. path and thumbPath start null, and the numbers start at 0.
 */
public final class ImageInfo {
	public int id;
	public String path;
	public int size;
	public int width;
	public int height;
	public String thumbPath;
}
