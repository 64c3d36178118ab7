/*
 * Logs replies to a status request, a delivered answer at info level with its byte length and a
 * timeout as an error; neither path changes any state.
 */
package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.util.Logger2;

/**
 * Answer to the status packet sent by requestFriendList; it is only logged.
 */
final class UserOffCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;

	UserOffCallback(TTMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
		// Null data is logged as length 0, so this line cannot throw on a missing payload.
		Logger2.info("TTMessageManager#status answer#len:" + (data == null ? 0 : data.length));
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
		Logger2.error("TTMessageManager#status#time out");
	}
}
