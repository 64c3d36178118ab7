/*
 * Handles the answer to a prize-list request. The result code is broadcast on the share-tweet
 * action, with the result string added when the code is non-zero, and the prize entries themselves
 * are not read. A parse failure is printed with no broadcast, and a timeout does nothing.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPrize;

import java.io.IOException;

final class GetPrizeListCallback extends ITTDataCallback.TTDataCallbackStub {
	final TweetManager manager;

	GetPrizeListCallback(TweetManager manager) {
		this.manager = manager;
	}

	public final void DataCallBack(byte data[])
			throws RemoteException {
		new ProtobufPacket();
		data = ProtobufPacket.decodeBody(data);
		try {
			IMPrize.IMGetPrizeListAns ans;
			Intent intent;
			int resultCode;
			ans = IMPrize.IMGetPrizeListAns.parseFrom(data);
			resultCode = ans.getResultCode();
			intent = new Intent("com.telvivio.aoeququ.imlib.share.tweet");
			if (resultCode != 0) {
				intent.putExtra("result_string", ans.getResultString());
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
