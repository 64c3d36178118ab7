package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.io.IOException;

/**
 * A university search stores its results on userManager.universities. The broadcast only signals
 * that the search is done.
 */
final class UniversitySearchCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager userManager;

    UniversitySearchCallback(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        byte[] body = new ProtobufPacket().decodeBody(data);
        try {
            IMLogin.IMSearchUniversityInfoAns ans = IMLogin.IMSearchUniversityInfoAns.parseFrom(body);
            int resultCode = ans.getResultCode();
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.search.university.result");
            if (resultCode != 0) {
                intent.putExtra("result_string", ans.getResultString());
            } else {
                // The list is replaced only on success. After a failure or a timeout the previous
                // search result stays in place.
                userManager.universities = ans.getUniversityInfoList();
            }
            intent.putExtra("result_code", resultCode);
            userManager.ctx.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.search.university.result");
        intent.putExtra("result_code", -1);
        userManager.ctx.sendBroadcast(intent);
    }
}
