/*
 * Decodes the 3147 answer and, only when its result code is 0, hands the message infos to
 * manager.handleOfflineMessages. This callback sends no broadcast itself.
 */
package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMMessage;
import com.telvivio.aoeququ.util.Logger2;

/**
 * Answer to 3147: the offline messages, which are stored and acked.
 */
final class MessageContentCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;

	MessageContentCallback(TTMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
		try {
			IMMessage.IMClientGetMsgContentAns ans = IMMessage.IMClientGetMsgContentAns
					.parseFrom(ProtobufPacket.decodeBody(data));
			// A non-zero code drops the messages without a log line, unlike parse errors and
			// timeouts.
			if (ans.getResultCode() == 0) {
				manager.handleOfflineMessages(ans.getMsgInfosList());
			}
		} catch (Exception e) {
			Logger2.error("TTMessageManager#message content#" + e.toString());
		}
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
		Logger2.error("TTMessageManager#message content#time out");
	}
}
