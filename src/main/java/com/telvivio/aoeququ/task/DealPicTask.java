package com.telvivio.aoeququ.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.ImageUtil;
import com.telvivio.aoeququ.util.Logger2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Prepares picked photos for sending off the UI thread: each is scaled to at most 1280 pixels on
 * its longer side, made a JPEG and stored under the MD5 of its bytes; the list of those names goes
 * to the handler as message 2002 (obj). Mode 1, a chat: the files are the user's picture
 * directory's "name.jpg" (MessageActivity.sendImages). Mode 2, a channel message: the tweet
 * directory's "name" (the create screen's upload task).
 * execute(List&lt;Photo&gt; photos, Activity activity, Handler handler).
 */
public class DealPicTask extends AsyncTask<Object, Integer, List<String>> {

	static final int MAX_SIDE = 1280;

	private final int mode;
	private final Context context;
	private Handler handler;

	public DealPicTask(int mode, Activity activity) {
		this.mode = mode;
		this.context = activity.getApplicationContext();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<String> doInBackground(Object... params) {
		List<Photo> photos = (List<Photo>) params[0];
		handler = (Handler) params[2];
		List<String> names = new ArrayList<String>();
		if (photos == null) {
			return names;
		}
		for (Photo photo : photos) {
			if (isCancelled()) {
				break;
			}
			Bitmap bitmap = decode(photo.getUri());
			if (bitmap == null) {
				Logger2.error("DealPicTask#can not read " + photo.getUri());
				continue;
			}
			byte[] data = ImageUtil.bitmapToBytes(bitmap);
			bitmap.recycle();
			String name = Md5Utils.md5OfBytes(data);
			String path = mode == 1 ? FileUtil.getPicDir(context) + name + ".jpg"
					: FileUtil.getTweetDir(context) + name;
			new java.io.File(path).getParentFile().mkdirs();
			FileUtil.writeBytesToFile(path, data);
			names.add(name);
		}
		return names;
	}

	/**
	 * A content:// or file:// uri, or a plain path; sampled down so its longer side is at most
	 * twice MAX_SIDE, then scaled to MAX_SIDE.
	 */
	private Bitmap decode(String uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			read(uri, bounds);
			int longer = Math.max(bounds.outWidth, bounds.outHeight);
			if (longer <= 0) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			Bitmap bitmap = read(uri, options);
			if (bitmap == null) {
				return null;
			}
			int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (side <= MAX_SIDE) {
				return bitmap;
			}
			float scale = (float) MAX_SIDE / side;
			Bitmap scaled = ImageUtil.scaleBitmap(Math.round(bitmap.getHeight() * scale),
					Math.round(bitmap.getWidth() * scale), bitmap);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			return scaled;
		} catch (Exception e) {
			Logger2.error("DealPicTask#decode#" + e);
			return null;
		} catch (OutOfMemoryError e) {
			Logger2.error("DealPicTask#decode#out of memory");
			return null;
		}
	}

	private Bitmap read(String uri, BitmapFactory.Options options) throws Exception {
		if (uri.startsWith("content://")) {
			InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}
		String path = uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onPostExecute(List<String> names) {
		if (handler != null) {
			Message msg = handler.obtainMessage(2002);
			msg.obj = names;
			handler.sendMessage(msg);
		}
	}
}
