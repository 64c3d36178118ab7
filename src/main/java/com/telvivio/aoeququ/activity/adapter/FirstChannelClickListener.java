/*
 * Sends the first entry of a channel list to the adapter's Handler as a 1018 message when its
 * button is clicked; the adapter hides this button when the list is empty.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.os.Message;
import android.view.View;

import java.util.List;

final class FirstChannelClickListener implements View.OnClickListener{

		final GroundTweetAdapter adapter ;
		final List channels ;
		FirstChannelClickListener(GroundTweetAdapter channelInfoAdapter, List channelInfos) {
			this.adapter = channelInfoAdapter ;
			this.channels = channelInfos;
		}


		@Override
		public final void onClick(View v) {
			Message msg = Message.obtain();
			msg.what = 1018;
			msg.obj = channels.get(0);
			adapter.handler.sendMessage(msg);
		}
	}
