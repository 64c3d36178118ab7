/*
 * Drives the earpiece and speaker switch of the message screen from messages posted to it.
 * Messages 1000 and 1001 clear and set inputSuspended, and 1002 sets noAccelerometer; after every
 * message both flags are checked together. Audio changes go through MessageActivity's static
 * audioManager and activeInstance, so both must be set before any message arrives.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.audio.AudioPlayer;
import com.telvivio.aoeququ.util.Logger2;

final class MessageWakeLockHandler extends Handler
{
    final MessageActivity activity;

    MessageWakeLockHandler(MessageActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    @SuppressLint("Wakelock")
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1000:
                activity.inputSuspended = false;
                break;
            case 1001:
                activity.inputSuspended = true;
                break;
            case 1002:
                activity.noAccelerometer = true;
                break;
            default:
                break;
        }
        // With both flags set, playback goes to the earpiece and the wake lock is held
        if (activity.inputSuspended && activity.noAccelerometer)
        {
            // The isHeld check keeps repeated messages from acquiring the lock again. A null wake
            // lock skips the locking, but the audio mode still switches.
            if (activity.wakeLock != null && !activity.wakeLock.isHeld())
            {
                Logger2.info("mWakeLock acquire");
                activity.wakeLock.acquire();
            }
            MessageActivity.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            Logger2.info("want 切换听筒模式");
            MessageActivity.audioManager.setSpeakerphoneOn(false);
            // The player restarts only if the mode actually took.
            if (MessageActivity.audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION)
            {
                Logger2.info("切换听筒模式");
                AudioPlayer.getInstance(MessageActivity.activeInstance).restart();
            }
        }
        else
        {
            // Flags are reset only when leaving the call mode, so a lone earlier 1002 stays set until
            // then.
            if (MessageActivity.audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION)
            {
                AudioPlayer.getInstance(MessageActivity.activeInstance).restart();
                activity.inputSuspended = false;
                activity.noAccelerometer = false;
            }
            // Normal mode is set on every pass that does not enter call mode, even when the mode
            // is already normal.
            MessageActivity.audioManager.setMode(AudioManager.MODE_NORMAL);
            // The lock is released only while held, because releasing a wake lock that is not held
            // throws a RuntimeException.
            if (activity.wakeLock != null && activity.wakeLock.isHeld())
            {
                Logger2.info("mWakeLock release");
                activity.wakeLock.release();
            }
        }
    }
}
