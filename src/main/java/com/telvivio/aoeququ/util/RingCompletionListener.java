/*
 * Completion callback for the ring player: when playback ends it logs, then resets and releases
 * the MediaPlayer to free its resources.
 */
package com.telvivio.aoeququ.util;

import android.media.MediaPlayer;

final class RingCompletionListener implements
		MediaPlayer.OnCompletionListener {

	final RingPlayer owner;

	RingCompletionListener(final RingPlayer _owner) {
		owner = _owner;
	}

	@Override
	public final void onCompletion(final MediaPlayer player) {
		Logger2.info("play ring ok");
		player.reset();
		player.release();
	}
}
