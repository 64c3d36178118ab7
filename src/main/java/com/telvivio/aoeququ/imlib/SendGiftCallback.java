/*
 * Handles the answer to buying and sending a gift, keeping the listener, gift info and prize given
 * when the request was made. On success, the new balance updates the login user's praise count and
 * is saved, and a user-info-change broadcast goes out. The listener then gets the gift with the
 * message sequence number and time, and the send-gift broadcast carries gift_prize. On failure,
 * that broadcast carries the result string instead.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;

final class SendGiftCallback extends ITTDataCallback.TTDataCallbackStub {
	final TweetManager manager;
	/**
	 * Called only on success; a failure, a parse error or a timeout never reaches it.
	 */
	final TweetManager.GiftExchangeCallback giftListener;
	final IMPrize.GiftExchangeInfo giftInfo;
	/**
	 * Sent back as gift_prize in the success broadcast; it is not taken from the answer.
	 */
	final int giftPrize;

	SendGiftCallback(TweetManager manager, TweetManager.GiftExchangeCallback giftExchangecallback, IMPrize.GiftExchangeInfo giftexchangeinfo, int prize)
	{
		this.manager = manager;
		giftListener = giftExchangecallback;
		giftInfo = giftexchangeinfo;
		giftPrize = prize;
	}

	public final void DataCallBack(byte data[]) throws RemoteException {
		new ProtobufPacket();
		data = ProtobufPacket.decodeBody(data);
		try
		{

			IMPrize.IMUserBuyAndSendGiftAns ans = IMPrize.IMUserBuyAndSendGiftAns.parseFrom(data);
			int resultCode = ans.getResultCode();
			Intent intent = new Intent("com.telvivio.aoeququ.imlib.send.gift");
			intent.putExtra("result_code", resultCode);
			if (resultCode == 0)
			{
				int availableBalance = ans.getAvailableBalance();
				ContactCache.getInstance().getLoginUser().setPraiseCount(availableBalance);
				PrefsHelper.saveCoin(manager.ctx);
				Intent intent2 = new Intent("com.telvivio.aoeququ.imlib.action.user.info.change");
				manager.ctx.sendBroadcast(intent2);
				int seqno = ans.getGiftMsgSeqNo();
				int giftMsgTime = ans.getGiftMsgTime();
                giftListener.onGiftExchanged(giftInfo, seqno, giftMsgTime);
				intent.putExtra("gift_prize", giftPrize);
			} else
			{
				intent.putExtra("result_string", ans.getResultString());
			}
			manager.ctx.sendBroadcast(intent);
			return;
		}
		catch (Exception e)
		{
			// Any exception, including one thrown by the listener, is logged and the send-gift
			// broadcast is skipped.
			Logger2.error((new StringBuilder("sendGift callback error :"))
					.append(e.toString()).toString());
		}
	}

	public final void TimeOutCallback() throws RemoteException {
		Intent intent = new Intent("com.telvivio.aoeququ.imlib.send.gift");
		intent.putExtra("result_code", -1);
        intent.putExtra("result_string", manager.ctx.getString(R.string.time_out));
		manager.ctx.sendBroadcast(intent);
	}
}
