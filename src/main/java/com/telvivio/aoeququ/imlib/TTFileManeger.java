package com.telvivio.aoeququ.imlib;

import android.content.Intent;

import com.telvivio.aoeququ.config.ServerConfig;
import com.telvivio.aoeququ.config.UrlConfig;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.net.HttpUtil;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads and downloads the files of chat messages (images, voice) over the HTTP server on port
 * 8080. A message's detail names its file as "taskId#fileName#fileSize[#audioLength]"; extra
 * holds the local path.
 */
public final class TTFileManeger extends BaseManager {
	private static TTFileManeger instance;
	private ExecutorService downloader = Executors.newSingleThreadExecutor();

	private TTFileManeger() {
	}

	public static TTFileManeger getInstance() {
		if (instance == null) {
			instance = new TTFileManeger();
		}
		return instance;
	}

	/**
	 * Blocks while the file at the message's local path is uploaded. Returns the detail to send,
	 * "taskId#fileName#fileSize", with "#audioLength" added for voice (type 3), or "" on failure.
	 */
	public final String uploadMessageFile(Messages message) {
		String path = message.getExtra();
		byte[] data = path == null ? null : FileUtil.readFileBytes(path);
		if (data == null) {
			Logger2.error("TTFileManager#upload#no file:" + path);
			return "";
		}
		String taskId = CommonUtils.generateShortUuid();
		String fileName = HttpUtil.uploadImage("http://" + ServerConfig.SERVER_HOST + ":8080", data,
				new File(path).getName(), message.getChatType(), message.getTargetId(), taskId);
		if (fileName == null || fileName.length() == 0) {
			return "";
		}
		String detail = taskId + "#" + fileName + "#" + data.length;
		if (message.getMsgType() == 3) {
			detail = detail + "#" + FileUtil.getAudioDuration(path);
		}
		return detail;
	}

	public final void downloadMessageFile(Messages message) {
		downloader.execute(new DownloadTask(message));
	}

	/**
	 * Fetches the file of a message again, e.g. after its local copy was lost.
	 */
	public final void reGet(Messages message) {
		downloadMessageFile(message);
	}

	/**
	 * Saves the file under the message's local path, marks the message done (100) and tells the
	 * chat screen with session_id and seq_no.
	 */
	final void download(Messages message) {
		String fileName = CommonUtils.getFieldAt(message.getDetail(), 1);
		String path = CommonUtils.getMessageFilePath(message, ctx);
		byte[] data = fetch(UrlConfig.prefix + "8&&0&&" + fileName);
		if (data == null || path == null) {
			Logger2.error("TTFileManager#download fail:" + fileName);
			return;
		}
		FileUtil.writeBytesToFile(path, data);
		message.setExtra(path);
		message.setAckState(100);
		Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.msg.download.complete");
		intent.putExtra("session_id", message.getSessionId());
		intent.putExtra("seq_no", message.getSeqNo());
		ctx.sendBroadcast(intent);
	}

	private static byte[] fetch(String url) {
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			Logger2.error("TTFileManager#fetch#" + e.toString());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	public final void reset() {
		downloader.shutdownNow();
		downloader = Executors.newSingleThreadExecutor();
	}

	private final class DownloadTask implements Runnable {
		private final Messages message;

		DownloadTask(Messages message) {
			this.message = message;
		}

		@Override
		public void run() {
			download(message);
		}
	}
}
