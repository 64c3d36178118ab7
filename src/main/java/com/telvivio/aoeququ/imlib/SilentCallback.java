package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;

/**
 * Discards both the reply and the timeout. Use it for requests whose outcome no one reads.
 */
final class SilentCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager owner;

    SilentCallback(UserManager userManager) {
        owner = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {

    }
}
