/*
 * Handles the server's answer to a sent chat message. It decodes the protobuf body and, on result
 * code 0, removes the matching message from the manager's sentMessages, drops it from the
 * unacknowledged queue, updates its cached status with the server's sequence number and time, and
 * broadcasts an ack intent. A non-zero code or a timeout instead calls ack with the request index
 * the callback was built with.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMMessage;

final class MessageAckCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;
	final int requestIndex;
	
	MessageAckCallback(TTMessageManager manager, int requestIndex) {
		this.manager = manager;
		this.requestIndex = requestIndex;
	}
	
	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
		new ProtobufPacket();
		data = ProtobufPacket.decodeBody(data);
		IMMessage.IMClientSendMsgToServerAns response = null;
		try {
			response = IMMessage.IMClientSendMsgToServerAns.parseFrom(data);
			int resultCode = response.getResultCode();
			Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.msg.ack");
			intent.putExtra("result_code", resultCode);
			if (resultCode == 0) {
				int msgId = response.getRandomNumber();
				// The response's random number is the key the message was stored under; if no
				// entry matches, a successful reply sends no broadcast at all.
				if (manager.sentMessages.containsKey(msgId)) {
					Messages messages = manager.sentMessages.remove(Integer.valueOf(msgId));
					IMMessage.MsgInfo msgInfo = response.getMsgInfo();
					UnackMessageManager.getInstance().pollUnack(msgId);
					MessageCache.getInstance().updateMessageStatus(messages, msgId, msgInfo.getMsgSeqNo(), msgInfo.getMsgTime());
					intent.putExtra("msg_id", msgId);
					manager.ctx.sendBroadcast(intent);
				}
			} else {
				// Failures broadcast only result_code, with no msg_id extra, so receivers cannot
				// tell which message failed from the intent alone.
				UnackMessageManager.getInstance().ack(requestIndex);
				manager.ctx.sendBroadcast(intent);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
		UnackMessageManager.getInstance().ack(requestIndex);
	}
}
