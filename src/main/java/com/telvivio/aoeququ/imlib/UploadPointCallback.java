package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.UserPacket2;

/**
 * The result code is parsed and then dropped. Neither success, failure nor timeout reaches any
 * listener.
 */
final class UploadPointCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager owner;

    UploadPointCallback(UserManager userManager) {
        owner = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        UserPacket2 packet = new UserPacket2();
        packet.parseResultCode(data);
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {

    }
}
