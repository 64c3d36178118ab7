package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;

/**
 * Listener of the 3043 push, friend and group join requests. The whole frame is handed on.
 */
final class ChatCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;

	ChatCallback(TTMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
		manager.handleJoinRequests(data);
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
	}
}
