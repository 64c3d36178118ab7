/*
 * Handles the answer to a request for the whole gift list. On success, a non-empty list is saved
 * to the gift cache, and the server's update time is stored there either way. On failure, the
 * result string is added. One broadcast with the result code follows in both cases. A timeout
 * broadcasts -1 with the time-out text and then sends the request again.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.telvivio.aoeququ.util.Logger2;

import java.util.List;

final class GetAllGiftsCallback extends ITTDataCallback.TTDataCallbackStub {
	final TweetManager manager;

	GetAllGiftsCallback(TweetManager manager)
	{
		this.manager = manager;
	}

	public final void DataCallBack(byte data[])
			throws RemoteException
	{
		new ProtobufPacket();
		data = ProtobufPacket.decodeBody(data);
		try
		{
			IMPrize.IMGetAllGiftsListAns ans;
			Intent intent;
			int resultCode;
			List<IMPrize.GiftsInfo> list;
			ans = IMPrize.IMGetAllGiftsListAns.parseFrom(data);
			resultCode = ans.getResultCode();
			intent = new Intent("com.telvivio.aoeququ.imlib.get.all.gift.list");
			intent.putExtra("result_code", resultCode);
			if(resultCode == 0)
			{
				list = ans.getGiftsInfosList();
				// An empty list on success means the gifts have not changed, so the cache keeps
				// its old entries but still takes the new update time.
				if(list.size() > 0)
				{
					GiftCache.getInstance().saveGifts(list);
				} else
				{
					Logger2.warn("gift info not change");
				}
				int updateTime = ans.getUpdateTime();
				GiftCache.getInstance().setUpdateTime(updateTime);
			} else
			{
				intent.putExtra("result_string", ans.getResultString());
			}
			// Receivers see result_string only on failure.
			manager.ctx.sendBroadcast(intent);
			return;
		}
		catch(Exception e)
		{
			Logger2.error(e.toString());
		}
	}

	public final void TimeOutCallback()
			throws RemoteException
	{
		Intent intent = new Intent("com.telvivio.aoeququ.imlib.get.all.gift.list");
		intent.putExtra("result_code", -1);
		intent.putExtra("result_string", manager.ctx.getString(R.string.time_out));
		manager.ctx.sendBroadcast(intent);
		// Each timeout sends a fresh request after its broadcast, so every further timeout repeats
		// this path.
		manager.getAllGifts();
	}
}
