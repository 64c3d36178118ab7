/*
 * Packages and sends the log directory off the UI thread. doInBackground builds the archive path
 * in the cache directory, zips the logs there, reads the archive into memory, deletes the file and
 * uploads the bytes under the login user's id. onPostExecute then shows one of two fixed toasts,
 * chosen by the result.
 */
package com.telvivio.aoeququ.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.config.ServerConfig;
import com.telvivio.aoeququ.net.HttpUtil;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.Logger2;

import java.io.File;

/**
 * Zips the log directory into the cache directory (FileUtil.getLogArchiveName) and uploads the
 * archive to the server's port 8080, then says how it went.
 */
public class AsyncUploadLogFileTask extends AsyncTask<Void, Integer, Boolean> {

	/** the upload type a log archive goes up as */
	static final int UPLOAD_TYPE_LOG = 5;

	private final Activity activity;

	public AsyncUploadLogFileTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			String zipPath = FileUtil.getCacheDir(activity) + File.separator + FileUtil.getLogArchiveName(activity);
			FileUtil.zipFile(zipPath, FileUtil.getLogDir(activity));
			byte[] data = FileUtil.readFileBytes(zipPath);
			// The archive is removed as soon as it is read and before the upload, so it is gone
			// whether or not the upload succeeds.
			new File(zipPath).delete();
			if (data == null) {
				return false;
			}
			int userId = ContactCache.getInstance().getLoginUserId();
			// Success is judged only by whether the server's answer is non-empty.
			String path = HttpUtil.uploadImage("http://" + ServerConfig.SERVER_HOST + ":8080", data,
					FileUtil.getLogArchiveName(activity), UPLOAD_TYPE_LOG, userId, String.valueOf(userId));
			return !TextUtils.isEmpty(path);
		} catch (RuntimeException e) {
			Logger2.error("AsyncUploadLogFileTask#" + e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean uploaded) {
		Toast.makeText(activity, uploaded ? "log文件上传成功" : "log文件上传失败", Toast.LENGTH_SHORT).show();
	}
}
