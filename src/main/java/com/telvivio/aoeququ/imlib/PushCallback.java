package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;

/**
 * Listener of the 3143 push, the server has logged this user off. The whole frame is handed on.
 */
final class PushCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;

	PushCallback(TTMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
		manager.onServerOff(data);
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
	}
}
