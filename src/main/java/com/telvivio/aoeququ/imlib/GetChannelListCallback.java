/*
 * Handles the answer to a channel-list request. On success the channel infos replace the tweet
 * cache's channels, and on failure the result string is attached. In both cases one broadcast on
 * the get-channel action carries the result code. A timeout broadcasts -1 with the time-out text,
 * and a parse failure is only printed and sends nothing.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.io.IOException;

final class GetChannelListCallback extends ITTDataCallback.TTDataCallbackStub {
	final TweetManager manager;

	GetChannelListCallback(TweetManager manager)
	{
		this.manager = manager;
	}

	public final void DataCallBack(byte data[]) throws RemoteException {
		new ProtobufPacket();
		data = ProtobufPacket.decodeBody(data);
		try {
			IMTweet.IMGetChannelListAns ans = IMTweet.IMGetChannelListAns.parseFrom(data);
			int resultCode = ans.getResultCode();
			Intent intent = new Intent("com.telvivio.aoeququ.imlib.get.channel");
			if (resultCode != 0)
				intent.putExtra("result_string", ans.getResultString());
			else
				TweetCache.getInstance().setChannels(ans.getChannelInfosList());
			intent.putExtra("result_code", resultCode);
			manager.ctx.sendBroadcast(intent);

			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void TimeOutCallback() throws RemoteException {
		Intent intent = new Intent("com.telvivio.aoeququ.imlib.get.channel");
		intent.putExtra("result_code", -1);
		intent.putExtra("result_string", manager.ctx.getResources().getString(R.string.time_out));
		manager.ctx.sendBroadcast(intent);
	}

}
