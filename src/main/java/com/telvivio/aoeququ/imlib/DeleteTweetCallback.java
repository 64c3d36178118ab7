/*
 * Handles the answer to a delete-tweet request and reports it by a broadcast on the delete-tweet
 * action. On success, the server's available balance becomes the login user's praise count and is
 * saved, and a user-info-change broadcast goes out before the delete result. On failure, the
 * result string and the tweet time are attached. A timeout broadcasts result code -1 with no
 * string.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.google.protobuf.InvalidProtocolBufferException;

final class DeleteTweetCallback extends ITTDataCallback.TTDataCallbackStub {
	final TweetManager manager;

	DeleteTweetCallback(TweetManager manager)
	{
		this.manager = manager;
	}

	public final void DataCallBack(byte data[])
			throws RemoteException
	{
		new ProtobufPacket();
		data = ProtobufPacket.decodeBody(data);
		try
		{
			IMTweet.IMOperateTweetAns ans = IMTweet.IMOperateTweetAns.parseFrom(data);
			int resultCode;
			Intent intent, intent2;
			resultCode = ans.getResultCode();
			intent = new Intent("com.telvivio.aoeququ.imlib.delete.tweet");
			// Any non-zero result code is a failure and 0 is success; the result code is added in
			// both branches below.
			if(resultCode != 0)
			{
				intent.putExtra("result_string", ans.getResultString());
				intent.putExtra("tweet_create_time", ans.getTweetTime());
			} else
			{
				int availableBalance = ans.getAvailableBalance();
				// The balance from the answer replaces the cached count and saveCoin then persists
				// it, so user-info listeners read the new value.
				ContactCache.getInstance().getLoginUser().setPraiseCount(availableBalance);
				PrefsHelper.saveCoin(manager.ctx);
				intent2 = new Intent("com.telvivio.aoeququ.imlib.action.user.info.change");
				manager.ctx.sendBroadcast(intent2);
			}
			intent.putExtra("result_code", resultCode);
			manager.ctx.sendBroadcast(intent);
			return;
		}
		catch(InvalidProtocolBufferException e)
		{
			Logger2.error(e.toString());
		}
	}

	public final void TimeOutCallback()
			throws RemoteException
	{
		Intent intent = new Intent("com.telvivio.aoeququ.imlib.delete.tweet");
		intent.putExtra("result_code", -1);
		manager.ctx.sendBroadcast(intent);
	}
}
