package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;

/**
 * For requests that get no answer worth reading, such as the 3144 message ack.
 */
final class EmptyCallback extends ITTDataCallback.TTDataCallbackStub {
	final TTMessageManager manager;

	EmptyCallback(TTMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public final void DataCallBack(byte[] data) throws RemoteException {
	}

	@Override
	public final void TimeOutCallback() throws RemoteException {
	}
}
