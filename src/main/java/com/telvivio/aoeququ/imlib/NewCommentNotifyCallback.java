/*
 * Handles a server push of new-comment counts. Type 1 stores the count and notify time as the
 * praise notice, type 2 stores them as the comment notice, and other types store neither.
 * Non-empty notify content also shows a notification and calls notifyNewMessage. A
 * new-comment-notify broadcast with no extras then goes out.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.PrefsHelper;

final class NewCommentNotifyCallback extends ITTDataCallback.TTDataCallbackStub {
	final TweetManager manager;

	NewCommentNotifyCallback(TweetManager manager) {
		this.manager = manager;
	}

	public final void DataCallBack(byte data[]) throws RemoteException {
		new ProtobufPacket();
		data = ProtobufPacket.decodeBody(data);
		try {
			IMTweet.IMNewCommentCountNotify iMNewCommentCountNotify;
			int type;
			int count;
			iMNewCommentCountNotify = IMTweet.IMNewCommentCountNotify
					.parseFrom(data);
			type = iMNewCommentCountNotify.getType();
			count = iMNewCommentCountNotify.getCount();
			if (type == 1) {
				PrefsHelper.setServerNoticePraiseCnt(manager.ctx, count);
				PrefsHelper.setServerNoticePraiseTime(manager.ctx, iMNewCommentCountNotify.getNotifyTime());

			} else if (type == 2) {
				PrefsHelper.setServerNoticeCommentCnt(manager.ctx, count);
				PrefsHelper
						.setServerNoticeCommentTime(manager.ctx, iMNewCommentCountNotify
										.getNotifyTime());
			}
			// An empty or missing content string skips the notification; the counts are still
			// stored and the broadcast is still sent.
			if (!TextUtils.isEmpty(iMNewCommentCountNotify.getNotifyContent())) {
				MessageNotifier.getInstance().showNotification(
						iMNewCommentCountNotify.getNotifyContent(), true);
			    CommonUtils.notifyNewMessage(manager.ctx);
			}

			Intent intent = new Intent("com.telvivio.aoeququ.imlib.new.comment.notify");
			manager.ctx.sendBroadcast(intent);
			return;
		} catch (Exception e) {
			return;
		}
	}

	public final void TimeOutCallback() throws RemoteException {
		return;
	}
}
