package com.telvivio.aoeququ.task;

/**
 * Told about a recording or a playback: it started, it ran to its end, it was stopped.
 */
public interface PlayAudioListener {

	void onStart();

	void onFinish();

	void onStop();
}
