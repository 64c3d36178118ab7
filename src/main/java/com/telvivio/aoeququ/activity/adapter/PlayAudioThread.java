/*
 * Plays a voice message's file on a background thread. Playback events go to an
 * AudioPlayResultHandler built around this thread, so the handler can reach the task's adapter,
 * message and holder.
 */
package com.telvivio.aoeququ.activity.adapter;

import com.telvivio.aoeququ.audio.AudioPlayer;
import com.telvivio.aoeququ.util.Logger2;
import com.tencent.stat.StatService;

final class PlayAudioThread extends Thread {
    final MessageAdapter.AudioPlayTask task;

    PlayAudioThread(MessageAdapter.AudioPlayTask audioPlayTask) {
        this.task = audioPlayTask;
    }

    @Override
    public final void run() {
        try {
            AudioPlayer.getInstance(this.task.adapter.context).play(this.task.message.getExtra(),
                    new AudioPlayResultHandler(this));
        } catch (Exception e) {
            // Failures are printed, reported to StatService and logged; nothing is rethrown, so
            // the thread just ends.
            e.printStackTrace();
            StatService.reportException(this.task.adapter.context, e);
            /**
             * 语音播放失败
             */
            Logger2.error(new StringBuilder().append("MessageAdapter#playAudio#").append(e.toString()).toString());
        }
    }
}
