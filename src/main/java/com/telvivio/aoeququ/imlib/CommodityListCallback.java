/*
 * Decodes the 3159 answer. On result code 0 it puts the commodity infos into GiftCache and
 * broadcasts action.get.commodity.list with no extras, so receivers read the list from the cache.
 * Non-zero codes, parse errors and timeouts are only logged, so no broadcast reports a failure.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPay;
import com.telvivio.aoeququ.util.Logger2;

/**
 * Answer to 3159: the commodities (coin packages) for sale. They replace the cached list, which
 * the pay screen shows.
 */
final class CommodityListCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;

	CommodityListCallback(TTMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
		try {
			IMPay.IMClientGetCommodityListAns ans = IMPay.IMClientGetCommodityListAns
					.parseFrom(ProtobufPacket.decodeBody(data));
			if (ans.getResultCode() == 0) {
				// Filled before the broadcast, so the cache already holds the new list when
				// receivers react.
				GiftCache.getInstance().setCommodityList(ans.getCommodityInfosList());
				manager.ctx.sendBroadcast(new Intent("com.telvivio.aoeququ.imlib.action.get.commodity.list"));
			}
		} catch (Exception e) {
			Logger2.error("TTMessageManager#commodity list#" + e.toString());
		}
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
		Logger2.error("TTMessageManager#commodity list#time out");
	}
}
