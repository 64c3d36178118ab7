/*
 * Handles the reply to a tweet detail request by parsing an IMGetTweetAndCommentAns. On success it
 * upserts the first returned tweet into the timeline cache, then broadcasts the result code on the
 * tweet-detail action. A timeout broadcasts -1.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.io.IOException;
import java.util.List;

final class TweetDetailCallback extends ITTDataCallback.TTDataCallbackStub {
    final TweetManager owner;

	TweetDetailCallback(TweetManager owner) {
		this.owner = owner;
	}

	@Override
	public final void DataCallBack(final byte[] data) throws RemoteException {
		ProtobufPacket pb = new ProtobufPacket();
		byte[] body = pb.decodeBody(data);
		IMTweet.IMGetTweetAndCommentAns pa;
		try
		{
			pa = IMTweet.IMGetTweetAndCommentAns.parseFrom(body);
			int ret = pa.getResultCode();
			Intent i = new Intent("com.telvivio.aoeququ.imlib.get.tweet.detail");
			if(ret != 0)
			{
				i.putExtra("result_string", pa.getResultString());
			}else
			{
				List<IMTweet.TweetInfo> tweetInfosList = pa.getTweetInfosList();
				// An empty list still broadcasts success with nothing cached, and tweets after the
				// first are ignored.
				if(!tweetInfosList.isEmpty())
				{
					IMTweet.TweetInfo tweet = tweetInfosList.get(0);
					TweetCache.getInstance().upsertTimelineTweet(tweet);
				}
			}
			i.putExtra("result_code", ret);
			owner.ctx.sendBroadcast(i);
		}catch (IOException e)
		{
			// A parse failure prints the trace and sends no broadcast.
			e.printStackTrace();
		}
		
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
		Intent i = new Intent("com.telvivio.aoeququ.imlib.get.tweet.detail");
		i.putExtra("result_code", -1);
		owner.ctx.sendBroadcast(i);
	}

}
