/*
 * Handles the server's answer to a bid-topline status ack. The packet body is decoded, parsed as
 * an ack answer and its result code read, with nothing cached or broadcast. A parse failure is
 * printed, and a timeout does nothing.
 */
package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

final class BidToplineAckCallback extends ITTDataCallback.TTDataCallbackStub {
	final TweetManager manager;

	BidToplineAckCallback(TweetManager manager) {
		this.manager = manager;
	}

	public final void DataCallBack(byte data[]) throws RemoteException {
		new ProtobufPacket();
		data = ProtobufPacket.decodeBody(data);
		try {
			IMTweet.IMGetUserBidToplineStatusAckAns ans = IMTweet.IMGetUserBidToplineStatusAckAns.parseFrom(data);
			ans.getResultCode();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void TimeOutCallback() throws RemoteException {
	}
}
