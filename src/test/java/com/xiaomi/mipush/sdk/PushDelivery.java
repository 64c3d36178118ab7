package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Arrays;

/**
 * Plays the Xiaomi push library on a device where a push arrives: hands a command result or a
 * message to the receiver's callbacks, built through the stand-in's own constructors.
 */
public final class PushDelivery {

    public static void commandResult(PushMessageReceiver receiver, Context context, String command, long resultCode,
            String reason, String... arguments) {
        receiver.onCommandResult(context, new MiPushCommandMessage(command, Arrays.asList(arguments), resultCode, reason));
    }

    public static void message(PushMessageReceiver receiver, Context context, String content, String topic, String alias) {
        receiver.onReceiveMessage(context, new MiPushMessage(content, topic, alias));
    }
}
