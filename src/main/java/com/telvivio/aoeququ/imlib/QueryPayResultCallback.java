/*
 * Decodes the 3163 answer and broadcasts action.get.order.info with its result code and string. A
 * timeout sends the same action with result_code -1, while a parse failure is only logged and
 * sends nothing.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPay;
import com.telvivio.aoeququ.util.Logger2;

/**
 * Answer to 3163: the state of an order, handed to the pay screen.
 */
final class QueryPayResultCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;

	QueryPayResultCallback(TTMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
		try {
			IMPay.IMClientQueryPayResultAns ans = IMPay.IMClientQueryPayResultAns
					.parseFrom(ProtobufPacket.decodeBody(data));
			Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.order.info");
			intent.putExtra("result_code", ans.getResultCode());
			intent.putExtra("result_string", ans.getResultString());
			// order_info is added only on success, so receivers must check result_code first.
			if (ans.getResultCode() == 0) {
				intent.putExtra("order_info", ans.getOrderInfo());
			}
			manager.ctx.sendBroadcast(intent);
		} catch (Exception e) {
			Logger2.error("TTMessageManager#pay result#" + e.toString());
		}
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
		Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.order.info");
		// -1 marks the timeout; no result_string is set, so getStringExtra gives null for it.
		intent.putExtra("result_code", -1);
		manager.ctx.sendBroadcast(intent);
	}
}
