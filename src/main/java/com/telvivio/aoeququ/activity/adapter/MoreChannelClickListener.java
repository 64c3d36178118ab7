/*
 * Asks the adapter's Handler, with a 1019 message that carries no data, to open the full channel
 * list when the more button is clicked.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.os.Message;
import android.view.View;

final class MoreChannelClickListener implements View.OnClickListener{

		final GroundTweetAdapter adapter ;
		MoreChannelClickListener(GroundTweetAdapter channelInfoAdapter) {
			this.adapter = channelInfoAdapter ;
		}


		@Override
		public final void onClick(View v) {
			Message msg = Message.obtain();
			msg.what = 1019;
			adapter.handler.sendMessage(msg);
		}
	}
