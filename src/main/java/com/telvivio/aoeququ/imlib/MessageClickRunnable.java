package com.telvivio.aoeququ.imlib;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

/**
 * Records the click through UTrack using the application context, then shows the message's custom
 * text. It shows a Toast, so it must run on a thread with a Looper.
 */
final class MessageClickRunnable implements Runnable {
    final CustomMessageHandler owner;
    final UMessage message;
    final Context context;

    MessageClickRunnable(CustomMessageHandler customMessageHandler, UMessage uMessage, Context context) {
        owner = customMessageHandler;
        message = uMessage;
        this.context = context;
    }

    @Override
    public final void run() {
        UTrack.getInstance(owner.app.getApplicationContext()).trackMsgClick(this.message);
        Toast.makeText(this.context, message.custom, Toast.LENGTH_LONG).show();
    }
}
