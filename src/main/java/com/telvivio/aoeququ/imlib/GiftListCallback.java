/*
 * Handles the reply to a batched gift-list request by parsing an IMGetUserGiftsBatchAns. On
 * success it writes the gifts into GiftCache, then broadcasts the result code with the operation
 * type. The constructor's type picks the received (1) or sent (2) list, and append chooses between
 * appending to and replacing the cached list.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPrize;

import java.util.List;

final class GiftListCallback extends ITTDataCallback.TTDataCallbackStub {

	final TweetManager owner;
	final int type;
	final boolean append;
	
	GiftListCallback(TweetManager owner, int type, boolean append) {
		this.owner = owner;
		this.type = type;
		this.append = append;
	}

	@Override
	public final void DataCallBack(final byte[] data) throws RemoteException {
		ProtobufPacket pb = new ProtobufPacket();
		byte[] body = pb.decodeBody(data);
		IMPrize.IMGetUserGiftsBatchAns loginRes;
		try
		{
			// Any exception during parsing or caching is swallowed, and no broadcast is sent.
			loginRes = IMPrize.IMGetUserGiftsBatchAns.parseFrom(body);
			int ret = loginRes.getResultCode();
			Intent i = new Intent("com.telvivio.telvivio.imlib.get.user.gift.list");
			i.putExtra("result_code", ret);
			if(ret == 0)
			{
				// A type other than 1 or 2 still broadcasts success but leaves the cache
				// unchanged.
				List<IMPrize.GiftExchangeInfo> infos = loginRes.getGiftInfosList();
				// type 1: received gifts, type 2: sent gifts
				if (type == 1) {
					if (append) {
						GiftCache.getInstance().appendReceivedGifts(infos);
					} else {
						GiftCache.getInstance().replaceReceivedGifts(infos);
					}

				} else if (type == 2) {
					if (append) {
						GiftCache.getInstance().appendSentGifts(infos);
					} else {
						GiftCache.getInstance().replaceSentGifts(infos);
					}
				}
				
			}else
			{
				i.putExtra("result_string", loginRes.getResultString());
			}
			i.putExtra("operation_type", type);
			owner.ctx.sendBroadcast(i);
		}catch(Exception e)
		{
		}	
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
		// The timeout broadcast carries a localized time-out message but no operation_type.
		Intent i = new Intent("com.telvivio.telvivio.imlib.get.user.gift.list");
		i.putExtra("result_code", -1);
		i.putExtra("result_string", owner.ctx.getString(R.string.time_out));
		owner.ctx.sendBroadcast(i);
	}

}
