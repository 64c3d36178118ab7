/*
 * Reports a click on a user name inside a tweet's praise or comment parts as a 1017 message to the
 * adapter's Handler, with the user id in arg1 and no object attached.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.os.Message;

import com.telvivio.aoeququ.activity.fragment.tweetview.UserNickNameClickableSpan;

final class UserNameClickListener implements UserNickNameClickableSpan.OnUserNameClickListener {
	final GroundTweetAdapter adapter ;
	
	
	UserNameClickListener(GroundTweetAdapter groundTweetAdapter) {
		this.adapter = groundTweetAdapter ;
	}

	@Override
	public final void onClick(int userId) {
		Message msg =  adapter.handler.obtainMessage() ;
		msg.what = 1017 ;
		msg.arg1 = userId ;
		adapter.handler.sendMessage(msg);
	}
}
