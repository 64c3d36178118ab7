/*
 * Decodes the protobuf body of the 3161 answer and broadcasts action.client.apply.order with its
 * result code and string. Only on code 0 does it store the order comment info in the manager's
 * payOrderInfo and add the pay type, pay-back URL and both order strings. A timeout sends the same
 * action with result_code -1. A parse failure is only logged and sends nothing.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPay;
import com.telvivio.aoeququ.util.Logger2;

/**
 * Answer to 3161 (order a commodity): keeps the order and tells the pay screen, which pays it
 * with the pay type it asked for.
 */
final class ApplyOrderCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;
	/**
	 * Kept from the request rather than read from the answer, so the success broadcast can echo it
	 * back.
	 */
	final int payType;

	ApplyOrderCallback(TTMessageManager manager, int payType) {
		this.manager = manager;
		this.payType = payType;
	}

	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
		try {
			IMPay.IMClientRequsetOrderInfoAns ans = IMPay.IMClientRequsetOrderInfoAns
					.parseFrom(ProtobufPacket.decodeBody(data));
			Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.client.apply.order");
			intent.putExtra("result_code", ans.getResultCode());
			intent.putExtra("result_string", ans.getResultString());
			if (ans.getResultCode() == 0) {
				// Assigned before sendBroadcast, so a receiver reading payOrderInfo sees this
				// order.
				manager.payOrderInfo = ans.getOrderCommentInfo();
				intent.putExtra("pay_type", payType);
				intent.putExtra("pay_back_url", ans.getPayBackUrl());
				intent.putExtra("order_comment_info", ans.getOrderCommentInfo());
				intent.putExtra("wx_order_info", ans.getWxOrderInfo());
			}
			manager.ctx.sendBroadcast(intent);
		} catch (Exception e) {
			Logger2.error("TTMessageManager#apply order#" + e.toString());
		}
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
		Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.client.apply.order");
		// Only the code is set; receivers get no result_string or order fields on a timeout.
		intent.putExtra("result_code", -1);
		manager.ctx.sendBroadcast(intent);
	}
}
