/*
 * Handles the answer to a sign-in or to a sign-in info query, chosen by signType set at
 * construction. After a successful sign-in, the sign-in days and today flag are stored on the
 * login user and the result is broadcast. The query does the same and also sets
 * IMApplication.needShowSignIn. Only a sign-in timeout is broadcast, with code -1; a query
 * timeout, a parse failure or any other signType sends nothing.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.util.Logger2;

import java.io.IOException;

final class SignInCallback extends ITTDataCallback.TTDataCallbackStub {
	final int signType;
	final TweetManager manager;

	SignInCallback(TweetManager manager, int signType) {
		this.manager = manager;
		this.signType = signType;
	}

	public final void DataCallBack(byte data[]) throws RemoteException {
		new ProtobufPacket();
		data = ProtobufPacket.decodeBody(data);
		try {
			int resultCode;
			Intent intent;
			IMLogin.IMLoginSignInAns ans = IMLogin.IMLoginSignInAns.parseFrom(data);
			resultCode = ans.getResultCode();
			// 1: sign in, 2: query sign-in info
			if (signType == 1) {
				intent = new Intent("com.telvivio.aoeququ.imlib.sign.in.result");
				if (resultCode != 0) {
					intent.putExtra("result_string", ans.getResultString());
				} else {
					int availableBalance = ans.getAvailableBalance();
					// The answer's available balance is passed to setCurrentUserId along with the
					// context.
					ContactCache.getInstance().setCurrentUserId(availableBalance, manager.ctx);
					int signDays = ans.getLoginSignInfo().getSignDays();
					int isSignToday = ans.getLoginSignInfo().getIsSignToday();
					ContactCache.getInstance().getLoginUser().setSignDays(signDays);
					ContactCache.getInstance().getLoginUser().setIsSignToday(isSignToday);
				}
				intent.putExtra("result_code", resultCode);
				manager.ctx.sendBroadcast(intent);
				return;
			}
			if (signType == 2) {
				intent = new Intent("com.telvivio.aoeququ.imlib.get.sign.in.info");
				// Unlike sign-in, the query attaches no result string on failure, so receivers get
				// only the code.
				if (resultCode == 0) {
					// Set only on a successful query; this callback never clears it.
					IMApplication.needShowSignIn = true;
					int signDays = ans.getLoginSignInfo().getSignDays();
					int isSignToday = ans.getLoginSignInfo().getIsSignToday();
					ContactCache.getInstance().getLoginUser().setSignDays(signDays);
					ContactCache.getInstance().getLoginUser().setIsSignToday(isSignToday);
					Logger2.info((new StringBuilder(
							"get sign in data isSignIn :")).append(isSignToday)
							.toString());
				}
				intent.putExtra("result_code", resultCode);
				manager.ctx.sendBroadcast(intent);
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void TimeOutCallback() throws RemoteException {
		if (signType == 1) {
			Intent intent = new Intent("com.telvivio.aoeququ.imlib.sign.in.result");
			intent.putExtra("result_code", -1);
			manager.ctx.sendBroadcast(intent);
			return;
		}
		// A query timeout falls through with no broadcast, so its receivers hear nothing until
		// another answer arrives.
		if (signType == 2) {

		}
	}
}
