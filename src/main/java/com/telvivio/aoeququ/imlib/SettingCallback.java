package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.io.IOException;
import java.util.List;

/**
 * Reports the outcome of setItemSettings. setting_id is always the first requested item's number,
 * so an empty list throws and a batch reports only one id.
 */
final class SettingCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager owner;
    final List items;

    SettingCallback(UserManager userManager, List infos) {
        owner = userManager;
        items = infos;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        ProtobufPacket packet = new ProtobufPacket();
        byte[] body = ProtobufPacket.decodeBody(data);
        try {
            IMLogin.IMUserSetItemAns ans = IMLogin.IMUserSetItemAns.parseFrom(body);
            int resultCode = ans.getResultCode();
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.comment.settting");
            // result_string is added only when the result code is non-zero.
            if (resultCode != 0) {
                intent.putExtra("result_string", ans.getResultString());
            }
            intent.putExtra("setting_id", ((IMLogin.ItemSettingInfo) items.get(0)).getItemNo());
            intent.putExtra("result_code", resultCode);
            owner.ctx.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        // On timeout the result code is -1 and result_string is the localized time_out text.
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.comment.settting");
        intent.putExtra("result_code", -1);
        intent.putExtra("result_string", owner.ctx.getString(R.string.time_out));
        intent.putExtra("setting_id", ((IMLogin.ItemSettingInfo) items.get(0)).getItemNo());
        owner.ctx.sendBroadcast(intent);
    }
}
