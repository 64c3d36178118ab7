/*
 * Handles the answer to a query of the user's own bid-topline statuses. On success, the status
 * list and the server time go to the manager's handleBidToplineStatuses; on failure, the result
 * string is attached. Either way one broadcast carries the result code. A parse failure is
 * printed, and a timeout does nothing.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.io.IOException;
import java.util.List;

final class MyBidToplineCallback extends ITTDataCallback.TTDataCallbackStub {
	final TweetManager manager;

	MyBidToplineCallback(TweetManager manager) {
		this.manager = manager;
	}

	public final void DataCallBack(byte data[]) throws RemoteException {
		new ProtobufPacket();
		data = ProtobufPacket.decodeBody(data);
		try {
			IMTweet.IMGetUserBidToplineStatusAns ans = IMTweet.IMGetUserBidToplineStatusAns.parseFrom(data);
			int resultCode = ans.getResultCode();
			Intent intent = new Intent("com.telvivio.aoeququ.imlib.get.my.bid.tweet.result");
			// Result code 0 means success; any other value skips the manager update.
			if (resultCode != 0) {
				intent.putExtra("result_string", ans.getResultString());
			} else {
				List<IMTweet.BidToplineStatus> list;
				int serverTime;
				list = ans.getToplineStatusList();
				serverTime = ans.getServerTime();
				manager.handleBidToplineStatuses(list, serverTime);
			}
			intent.putExtra("result_code", resultCode);
			manager.ctx.sendBroadcast(intent);
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void TimeOutCallback() throws RemoteException {
	}
}
