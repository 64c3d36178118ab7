/*
 * Plays one audio file at a time through a process-wide instance. play releases any earlier
 * MediaPlayer and prepares a new one synchronously on the calling thread. It then takes audio
 * focus and starts playback from a PlayerThread, which posts message 2000 to MessageActivity's pic
 * handler and installs the completion listener. Natural completion reaches the caller's onFinish
 * through PlaybackCompletionListener. stop releases the player, clears the thread, gives up focus
 * and optionally calls onStop.
 */
package com.telvivio.aoeququ.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.telvivio.aoeququ.activity.MessageActivity;
import com.telvivio.aoeququ.task.PlayAudioListener;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;

import java.io.IOException;

public final class AudioPlayer 
{
	/**
	 * Created on the first getInstance call; later calls ignore their context and return the first
	 * instance.
	 */
	private static AudioPlayer instance = null;
	
	Context context = null;
	
	private AudioPlayer(Context context){
		this.context = context;
	}
	
	public static AudioPlayer getInstance(Context context){
		if(instance == null){
			instance = new AudioPlayer(context);
		}
		return instance;
	}
	
	private static Thread playerThread = null;
	private MediaPlayer mediaPlayer = null;
	
	PlayAudioListener callback = null;

	/**
	 * Reflects only whether the thread reference is set, not the MediaPlayer state, so it stays
	 * true after playback completes until stop clears it.
	 */
	public static boolean isPlaying(){
		return (playerThread != null);
	}
	
	public final void restart()
	{
		try 
		{
			Logger2.info("AudioPlayer#restar");
			// Rewinds to the start only while a thread is set; any exception is logged and
			// swallowed.
			if (AudioPlayer.isPlaying())
				mediaPlayer.seekTo(0);
		} catch (Exception e) {
			Logger2.error("AudioPlayer#reStart error:" + e.toString());
		}
	}

	public final void play(String filePath, PlayAudioListener playAudioListener) 
	{
		// Kept so that stop and the completion listener can notify the same listener later.
		callback = playAudioListener;
		// The previous player is released before it is replaced, so only one player holds audio
		// resources at a time.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		try 
		{
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);	
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();			
			CommonUtils.requestAudioFocus(context, true);//request focus
			PlayerThread player = new PlayerThread();			
			playerThread = new Thread(player);
			playerThread.start();
		}
		catch (IllegalArgumentException e) {
			// Each setup failure releases the player and calls onFinish immediately, so the caller
			// sees playback end without it starting.
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
			playAudioListener.onFinish();
		}
		catch (SecurityException e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
			playAudioListener.onFinish();
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
			playAudioListener.onFinish();
		}
		catch (IOException e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
			playAudioListener.onFinish();
		}
	}
	
	final class PlayerThread extends Thread 
	{
		// lets the completion listener reach the owning player
		final AudioPlayer audioPlayer = AudioPlayer.this;

		public final void run()
		{
			mediaPlayer.start();
			MessageActivity.getPicHandler().sendEmptyMessage(2000);
			// The thread is passed in so the listener can reach this player's context and
			// callback.
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		}
	}
	
	public final void stop(boolean ifNotBackgroud) 
	{
		try 
		{
			// Does nothing when no playback thread is set.
			if(playerThread != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				playerThread.interrupt();
				playerThread = null;
				CommonUtils.requestAudioFocus(context, false);//release focus
				// With ifNotBackgroud false, onStop is skipped and the listener is not notified.
				if(ifNotBackgroud){
					callback.onStop();
				}
			}
		} 
		catch (Exception e) {
			Logger2.error("AudioPlayer#stopPlayer#" + e.getMessage());
		}
	}
}
