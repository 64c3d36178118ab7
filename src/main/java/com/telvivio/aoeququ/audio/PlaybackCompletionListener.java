/*
 * Handles the end of playback: it releases audio focus using the owning AudioPlayer's context,
 * then calls the stored listener's onFinish. It reaches the player through the PlayerThread passed
 * in at construction.
 */
package com.telvivio.aoeququ.audio;

import android.media.MediaPlayer;

import com.telvivio.aoeququ.util.CommonUtils;

final class PlaybackCompletionListener 
implements MediaPlayer.OnCompletionListener 
{
	final AudioPlayer.PlayerThread playerThread;

	PlaybackCompletionListener(AudioPlayer.PlayerThread thread) {
		this.playerThread = thread;
	}

	public final void onCompletion(MediaPlayer mediaPlayer) 
	{
		CommonUtils.requestAudioFocus(playerThread.audioPlayer.context, false);//release focus
		playerThread.audioPlayer.callback.onFinish();
	}
}
