package com.telvivio.aoeququ.entity;

/**
 * Plain holder. path and thumbPath start null, and the numbers start at 0. The chat list's notice
 * rows use it too: id the kind (2 comments, 1 praises), height the drawable, path the title,
 * thumbPath the body, width the unread count, imageUrl the picture of the latest notice.
 */
public final class ImageInfo {
	public int id;
	public String path;
	public int size;
	public int width;
	public int height;
	public String thumbPath;
	public String imageUrl;
}
