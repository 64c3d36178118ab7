package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;

/**
 * Listener of the 3033 push, a new chat message. The whole frame is handed on.
 */
final class NotifyCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;

	NotifyCallback(TTMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
		manager.receiveProtoAsync(data);
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
	}
}
