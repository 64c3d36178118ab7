/*
 * Reports a click on a whole tweet row as a 1010 message, the same code used for element clicks,
 * with the clicked view's id in arg1, the row position in arg2 and the Integer 0 as obj.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.os.Message;
import android.view.View;

final class TweetItemClickListener implements View.OnClickListener{
	final GroundTweetAdapter adapter ;
	final int position ;
	TweetItemClickListener(GroundTweetAdapter groundTweetAdapter,
			int position) {
		
				this.adapter = groundTweetAdapter ;
		this.position = position ;
	}

	@Override
	public final void onClick(View v) {
		Message msg = adapter.handler.obtainMessage() ;
		msg.what = 1010 ;
		msg.arg1 = v.getId();
		msg.arg2 = position ;
		msg.obj = 0 ;
		adapter.handler.sendMessage(msg);
	}
}
