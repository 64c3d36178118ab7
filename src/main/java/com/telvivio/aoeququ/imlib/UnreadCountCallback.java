/*
 * Decodes the body of an unread-count answer, parses it as IMClientGetUnreadMsgCntAns and, only on
 * result code 0 with a non-empty sender list, hands that list to the manager's
 * requestMessageContent. Every failure stays inside this callback: exceptions and timeouts are
 * logged, and nothing is requested.
 */
package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMMessage;
import com.telvivio.aoeququ.util.Logger2;

/**
 * Answer to 3145: the senders with unread messages. Their contents are then asked for with 3147.
 */
final class UnreadCountCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;

	UnreadCountCallback(TTMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
		try {
			IMMessage.IMClientGetUnreadMsgCntAns ans = IMMessage.IMClientGetUnreadMsgCntAns
					.parseFrom(ProtobufPacket.decodeBody(data));
			// A nonzero result code or an empty list ends here quietly, so no content request is
			// sent.
			if (ans.getResultCode() == 0 && ans.getUnreadMsgCntInfosCount() > 0) {
				manager.requestMessageContent(ans.getUnreadMsgCntInfosList());
			}
		} catch (Exception e) {
			Logger2.error("TTMessageManager#unread count#" + e.toString());
		}
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
		Logger2.error("TTMessageManager#unread count#time out");
	}
}
