/*
 * Receives Xiaomi push callbacks. Each command result becomes one log line: for a known command,
 * result code 0 picks the matching success string and any other code picks the failure string with
 * the reason. Unknown commands log only the reason. Pushed messages only update this receiver's
 * fields.
 */
package com.telvivio.aoeququ.imlib.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.util.Logger2;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiPushRecieve extends PushMessageReceiver {
	private String mMessage;
	private String mTopic;
	private String mAlias;

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// These are the first and second command arguments, or null when the list is missing or
		// too short; a one-element list gives cmdArg2 null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		String log;
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				log = context.getString(R.string.register_success);
			} else {
				log = context.getString(R.string.register_fail);
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				log = context.getString(R.string.set_alias_success, cmdArg1);
			} else {
				log = context.getString(R.string.set_alias_fail,
						message.getReason());
				// A failed set-alias is the only result that also sends a broadcast, the
				// set.alias.error action.
				context.sendBroadcast(new Intent(
						"com.telvivio.aoeququ.imlib.set.alias.error"));
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				log = context.getString(R.string.unset_alias_success,
						cmdArg1);
			} else {
				log = context.getString(R.string.unset_alias_fail,
						message.getReason());
			}
		} else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
			if (message.getResultCode() == 0) {
				log = context.getString(R.string.subscribe_topic_success,
						cmdArg1);
			} else {
				log = context.getString(R.string.subscribe_topic_fail,
						message.getReason());
			}
		} else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
			if (message.getResultCode() == 0) {
				log = context.getString(R.string.unsubscribe_topic_success,
						cmdArg1);
			} else {
				log = context.getString(R.string.unsubscribe_topic_fail,
						message.getReason());
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0) {
				// On accept-time success both arguments are formatted into the string.
				log = context.getString(R.string.set_accept_time_success,
						cmdArg1, cmdArg2);
			} else {
				log = context.getString(R.string.set_accept_time_fail,
						message.getReason());
			}
		} else {
			log = message.getReason();
		}
		Logger2.info("xiaomi push", log);
	}

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		Logger2.verbose("onCommandResult is called" + message.toString());
		mMessage = message.getContent();
		// A non-empty topic is stored in preference to the alias, and the alias is kept only when
		// the topic is empty. Neither field is ever cleared.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
	}
}
