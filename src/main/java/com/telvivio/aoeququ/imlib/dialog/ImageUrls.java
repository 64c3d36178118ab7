package com.telvivio.aoeququ.imlib.dialog;

import com.telvivio.aoeququ.config.UrlConfig;
import com.telvivio.aoeququ.imlib.IMApplication;

/**
 * Download URLs of the image server: prefix + "type&&id&&key", the same form ImageLoader builds
 * for gifts ("8&&0&&key"). The type and id are the ones the image was uploaded under
 * (HttpUtil.uploadImage: 1 avatar, 6 personal photo, 7 post image, or the chat type and peer for
 * chat pictures). Scaled URLs add "_3_" + IMApplication.ICON_PX, like ImageLoader's thumbnails.
 */
public final class ImageUrls {

	private ImageUrls() {
	}

	/**
	 * Full-size avatar, e.g. prefix + "1&&0&&abc".
	 */
	public static String getHeadUrl(String key) {
		return (new StringBuilder()).append(UrlConfig.prefix).append("1&&0&&").append(key).toString();
	}

	/**
	 * Scaled personal photo of userId, e.g. prefix + "6&&100&&abc_3_120".
	 */
	public static String getScaledHeadUrl(String key, int userId) {
		return getScaledUrl(key, 6, userId);
	}

	/**
	 * Scaled post image of userId, e.g. prefix + "7&&100&&abc_3_120".
	 */
	public static String getScaledTweetUrl(String key, int userId) {
		return getScaledUrl(key, 7, userId);
	}

	/**
	 * Scaled image uploaded under type and id, e.g. a chat picture with chat type 0 and peer 200:
	 * prefix + "0&&200&&abc_3_120".
	 */
	public static String getScaledUrl(String key, int type, int id) {
		return (new StringBuilder()).append(UrlConfig.prefix).append(type).append("&&").append(id)
				.append("&&").append(key).append("_3_").append(IMApplication.ICON_PX).toString();
	}
}
