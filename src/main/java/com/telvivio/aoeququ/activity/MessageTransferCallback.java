/*
 * Turns the recorder's PlayAudioListener events into messages on MessageActivity.mainHandler,
 * where the chat handler opens the volume dialog and sends the voice message. onStop does nothing.
 */
package com.telvivio.aoeququ.activity;

import android.os.Message;

import com.telvivio.aoeququ.audio.AudioRecorder;
import com.telvivio.aoeququ.task.PlayAudioListener;

/**
 * Forwards the end of a recording (24, with its length) and its start (41) to the main handler.
 */
final class MessageTransferCallback implements PlayAudioListener
{
    final MessageActivity activity;

    MessageTransferCallback(MessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFinish()
    {
        // A false voiceSendable drops the finished recording without a message. A null mainHandler
        // drops both start and finish events.
        if (activity.voiceSendable && MessageActivity.mainHandler != null)
        {
            Message msg = MessageActivity.mainHandler.obtainMessage();
            msg.what = 24;
            // The length is read when onFinish runs and sent as a Float in msg.obj.
            Float recordSeconds = AudioRecorder.getRecordSeconds();
            msg.obj = recordSeconds;
            MessageActivity.mainHandler.sendMessage(msg);
        }
    }

    @Override
    public final void onStart()
    {
        if (MessageActivity.mainHandler != null)
        {
            Message msg = MessageActivity.mainHandler.obtainMessage();
            msg.what = 41;
            MessageActivity.mainHandler.sendMessage(msg);
        }
    }

    @Override
    public final void onStop()
    {
    }
}
