package com.telvivio.aoeququ.imlib;

import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.UserPacket2;

/**
 * Parses the reply but broadcasts nothing and ignores timeouts. Callers of updateStatus never
 * learn the result.
 */
final class StatusCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager owner;

    StatusCallback(UserManager userManager) {
        owner = userManager;

    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        UserPacket2 packet = new UserPacket2();
        UserPacket2.UserRequest.ChannelInfo channelInfo = packet.parseChannelInfo(data);
        int type = channelInfo.channelType;
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {

    }
}
