/*
 * Handles the reply to a praise toggle on a tweet, parsed as an IMOperateCommentAns. A successful
 * reply flips the user's own praise flag for the tweet in TweetCache and broadcasts the result
 * code. The reply's request type picks the timeline praise action or the ground one; for ground,
 * channelId -1 selects the hot list and other values a channel. Parse failures broadcast -1, and
 * so do timeouts for types 1 and 2, choosing the action from the type given at construction.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.io.IOException;

final class PraiseCallback extends ITTDataCallback.TTDataCallbackStub {
	final TweetManager owner;
	final int type;
	final int channelId;

	PraiseCallback(TweetManager owner, int type, int channelId) {
		this.owner = owner;
		this.type = type;
		this.channelId = channelId;
	}

	@Override
	public final void DataCallBack(final byte[] data) throws RemoteException {
		ProtobufPacket pb = new ProtobufPacket();
		byte[] body = pb.decodeBody(data);
		IMTweet.IMOperateCommentAns pa;
		try
		{
			pa = IMTweet.IMOperateCommentAns.parseFrom(body);
			int resultCode = pa.getResultCode();
			int requestType = pa.getRequestType();
			// Also entered when the constructor type is 0, whatever the reply's request type. A
			// reply matching neither branch sends no broadcast.
			if(requestType == 1 || type == 0)
			{
				Intent i = new Intent("com.telvivio.aoeququ.imlib.praise.tweet");
				if (resultCode != 0)
				{
					i.putExtra("result_string", pa.getResultString());
				}else
				{
					// The cache entry is toggled rather than set, so each successful reply inverts
					// the current praise state.
					TweetCache.getInstance().toggleTimelineSelfPraise(pa.getTweetId());
					
				}
				i.putExtra("result_code", resultCode);
				owner.ctx.sendBroadcast(i);
			}else if(requestType == 2)
			{
				Intent i = new Intent("com.telvivio.aoeququ.imlib.praise.ground");
				if(resultCode != 0)
				{
					i.putExtra("result_string", pa.getResultString());
				}else
				{
					
					if (channelId == -1) {
						TweetCache.getInstance().toggleHotSelfPraise(pa.getTweetId());
					} else {
						TweetCache.getInstance().toggleChannelSelfPraise(channelId,
								pa.getTweetId());
					}
					
				}
				i.putExtra("channel_id",channelId);
				i.putExtra("result_code", resultCode);
				owner.ctx.sendBroadcast(i);
			}
		}catch (IOException e)
		{
			e.printStackTrace();
			Intent i = new Intent(type == 2 ? "com.telvivio.aoeququ.imlib.praise.ground"
					: "com.telvivio.aoeququ.imlib.praise.tweet");
			if (type == 2)
			{
				i.putExtra("channel_id", channelId);
			}
			i.putExtra("result_code", -1);
			owner.ctx.sendBroadcast(i);
		}
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
		// Types other than 1 and 2, including 0, send nothing on timeout.
		if (type == 1)
		{
			Intent i = new Intent("com.telvivio.aoeququ.imlib.praise.tweet");
			i.putExtra("result_code", -1);
			owner.ctx.sendBroadcast(i);
		}else if(type == 2)
		{
			Intent i = new Intent("com.telvivio.aoeququ.imlib.praise.ground");
			i.putExtra("result_code", -1);
			owner.ctx.sendBroadcast(i);
		}
		
	}

}
