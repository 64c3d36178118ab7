package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;

/**
 * Listener of the 3028 push, a friend or group change command. The whole frame is handed on.
 */
final class SyncCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;

	SyncCallback(TTMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
		manager.onCommandBytes(data);
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
	}
}
