package com.telvivio.aoeququ.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.config.ServerConfig;
import com.telvivio.aoeququ.net.HttpUtil;
import com.telvivio.aoeququ.util.ImageUtil;
import com.telvivio.aoeququ.util.Logger2;

/**
 * Uploads a picture of the login user to the server's port 8080 (net.HttpUtil.uploadImage), up to
 * retries times, and tells the listener the url the server gave ("" when every try failed), the
 * tries left and the picture type (1 the avatar, any other a photo of the photo wall).
 */
public class AsyncUploadImageTask extends AsyncTask<String, Integer, String> {

	/**
	 * url: "" on failure; triesLeft: 0 when every try failed.
	 */
	public interface UploadListener {
		void onUploadFinished(String url, int triesLeft, int picType);
	}

	private final int picType;
	private final Bitmap bitmap;
	private int retries;
	private final UploadListener listener;
	private final Activity activity;

	public AsyncUploadImageTask(int picType, Bitmap bitmap, int retries, UploadListener listener, Activity activity) {
		this.picType = picType;
		this.bitmap = bitmap;
		this.retries = retries;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		byte[] data = ImageUtil.bitmapToBytes(bitmap);
		if (data == null) {
			retries = 0;
			return "";
		}
		int userId = ContactCache.getInstance().getLoginUserId();
		// upload type 1 is the avatar and 6 a photo-wall picture, as PersonInfoActivity sends them
		int uploadType = picType == 1 ? 1 : 6;
		while (retries > 0 && !isCancelled()) {
			retries--;
			String url = HttpUtil.uploadImage("http://" + ServerConfig.SERVER_HOST + ":8080", data,
					String.valueOf(userId), uploadType, userId, String.valueOf(userId));
			if (!TextUtils.isEmpty(url)) {
				return url;
			}
			Logger2.error("AsyncUploadImageTask#upload failed, tries left " + retries);
		}
		return "";
	}

	@Override
	protected void onPostExecute(String url) {
		if (listener != null && !activity.isFinishing()) {
			listener.onUploadFinished(url == null ? "" : url, retries, picType);
		}
	}
}
