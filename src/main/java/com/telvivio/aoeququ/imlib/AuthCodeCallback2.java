package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.io.IOException;

/**
 * Answers a phone auth-code request. Both the reply and a timeout are reported as one broadcast
 * that always carries operation_type 3.
 */
final class AuthCodeCallback2 extends ITTDataCallback.TTDataCallbackStub {
    final int operationType = 3;

    final UserManager userManager;

    AuthCodeCallback2(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        byte[] body = new ProtobufPacket().decodeBody(data);
        try {
            IMLogin.IMGetAuthCodeAns ans = IMLogin.IMGetAuthCodeAns.parseFrom(body);
            int resultCode = ans.getResultCode();
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.get.phone.authcode");
            // result_string is attached only on failure, so on success receivers get just
            // result_code and operation_type.
            if (resultCode != 0) {
                intent.putExtra("result_string", ans.getResultString());
            }
            intent.putExtra("operation_type", this.operationType);
            intent.putExtra("result_code", resultCode);
            this.userManager.ctx.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.get.phone.authcode");
            intent.putExtra("result_code", -1);
            intent.putExtra("operation_type", this.operationType);
            this.userManager.ctx.sendBroadcast(intent);
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.get.phone.authcode");
        intent.putExtra("result_code", -1);
        // The timeout sends result_code -1 and, unlike the other callbacks here, adds a localized
        // message.
        intent.putExtra("result_string", this.userManager.ctx.getString(R.string.time_out));
        intent.putExtra("operation_type", this.operationType);
        this.userManager.ctx.sendBroadcast(intent);
    }
}
