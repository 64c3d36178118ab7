/*
 * Reacts to the end of voice playback started by PlayAudioThread, reaching the adapter, message
 * and holder through the thread's task. On both finish and stop it records the play state under
 * the message's file path and stops the player. After a finish with autoPlay set, it resumes
 * playback through MessageAdapter. Otherwise it sends message 2001 to MessageActivity's handler,
 * and logs an error when there is no handler.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.os.Handler;

import com.telvivio.aoeququ.activity.MessageActivity;
import com.telvivio.aoeququ.audio.AudioPlayer;
import com.telvivio.aoeququ.task.PlayAudioListener;
import com.telvivio.aoeququ.util.Logger2;

final class AudioPlayResultHandler implements PlayAudioListener {
    final PlayAudioThread thread;

    AudioPlayResultHandler(PlayAudioThread playAudioThread) {
        this.thread = playAudioThread;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
        // The flag is true after a finished play and false after a stop; the key is getExtra(),
        // the same path PlayAudioThread played.
        thread.task.adapter.setPlayState(thread.task.message.getExtra(), true);
        AudioPlayer.getInstance(thread.task.adapter.context).stop(false);
        if (thread.task.autoPlay) {
            MessageAdapter.resumePlayback(thread.task.adapter, thread.task.holder);
        } else {
            Handler msgHandler = MessageActivity.getPicHandler();
            if (msgHandler != null) {
                msgHandler.sendEmptyMessage(2001);
            } else {
                Logger2.error(new StringBuilder().append("can not get message activity msgHandler").toString());
            }
        }
    }

    @Override
    public final void onStop() {
        thread.task.adapter.setPlayState(thread.task.message.getExtra(), false);
        AudioPlayer.getInstance(thread.task.adapter.context).stop(false);
        Handler msgHandler = MessageActivity.getPicHandler();
        if (msgHandler != null) {
            msgHandler.sendEmptyMessage(2001);
        } else {
            Logger2.error(new StringBuilder().append("can not get message activity msgHandler").toString());
        }
    }
}
