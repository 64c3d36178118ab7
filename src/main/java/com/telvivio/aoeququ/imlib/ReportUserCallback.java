package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.UserPacket2;

/**
 * Replies and timeouts share the report.user action. A timeout is marked with result_code -1, so
 * receivers handle both on one path.
 */
final class ReportUserCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager owner;

    ReportUserCallback(UserManager userManager) {
        owner = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        UserPacket2 packet = new UserPacket2();
        int code = packet.parseResultCode(data);
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.report.user");
        intent.putExtra("result_code", code);
        owner.ctx.sendBroadcast(intent);

    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.report.user");
        intent.putExtra("result_code", -1);
        owner.ctx.sendBroadcast(intent);
    }
}
