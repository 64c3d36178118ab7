package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.io.IOException;

/**
 * Reports the outcome of bindThirdPlatform on the plateform.change action. operationType echoes
 * the type that was requested.
 */
final class ThirdPartBindCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager owner;
    final int operationType;

    ThirdPartBindCallback(UserManager userManager, int type) {
        owner = userManager;
        operationType = type;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        ProtobufPacket packet = new ProtobufPacket();
        byte[] body = ProtobufPacket.decodeBody(data);
        try {
            IMLogin.IMUserThirdPartBindAns ans = IMLogin.IMUserThirdPartBindAns.parseFrom(body);
            int resultCode = ans.getResultCode();
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.third.plateform.change");

            // On failure the server's message is passed on. On success the cached bind platforms
            // are replaced first, so receivers that read the cache see the new list.
            if (resultCode != 0) {
                intent.putExtra("result_string", ans.getResultString());
            } else {
                ContactCache.getInstance().setBindPlatforms(ans.getBindInfosList());
            }
            intent.putExtra("operation_type", operationType);
            intent.putExtra("result_code", resultCode);
            owner.ctx.sendBroadcast(intent);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        // The timeout broadcast omits operation_type, so receivers cannot tell which operation
        // timed out.
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.third.plateform.change");
        intent.putExtra("result_code", -1);
        intent.putExtra("result_string", owner.ctx.getString(R.string.time_out));
        owner.ctx.sendBroadcast(intent);
    }
}
