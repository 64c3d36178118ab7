/*
 * Thread that plays the bundled notification sound once on the music stream. run() builds a
 * MediaPlayer from a raw resource, prepares it synchronously on this thread, and starts it. The
 * completion listener releases the player when playback ends. Setup errors are printed and logged,
 * not rethrown.
 */
package com.telvivio.aoeququ.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.telvivio.aoeququ.R;

import java.io.IOException;

final class RingPlayer extends Thread {
	final Context context;

	RingPlayer(final Context _context) {
		super();
		context = _context;
	}

	//播放自定义的消息提示音
	@Override
	public final void run() {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.reset();
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(
					R.raw.tt_message_notification);
			try {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
			} finally {
				// The descriptor is closed in finally once setDataSource returns or throws.
				afd.close();
			}
			player.prepare();
			// Set before start() so the player is released after the sound finishes.
			player.setOnCompletionListener(new RingCompletionListener(this));
			player.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Logger2.error("play ring :"+e.toString());
		} catch (SecurityException e) {
			e.printStackTrace();
			Logger2.error("play ring :"+e.toString());
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger2.error("play ring :"+e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Logger2.error("play ring :"+e.toString());
		}
	}
}
