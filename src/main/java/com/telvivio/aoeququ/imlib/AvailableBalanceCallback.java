package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMCommonDefine;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.util.PrefsHelper;

/**
 * Queries the coin balance. result_code and result_string are attached to every reply, success or
 * not.
 */
final class AvailableBalanceCallback extends ITTDataCallback.TTDataCallbackStub {
    final UserManager userManager;

    AvailableBalanceCallback(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        byte[] body = new ProtobufPacket().decodeBody(data);
        // Any exception while parsing or saving ends the call with no broadcast at all.
        try {
            IMLogin.IMClientQueryAvailableBalanceAns ans = IMLogin.IMClientQueryAvailableBalanceAns.parseFrom(body);
            int resultCode = ans.getResultCode();
            String resultString = ans.getResultString();
            Intent intent = new Intent("com.telvivio.qoeququ.imlib.action.get.available.balance");
            intent.putExtra("result_code", resultCode);
            intent.putExtra("result_string", resultString);
            if (resultCode == 0) {
                IMCommonDefine.UserCoinBalanceInfo balanceInfo = ans.getBalanceInfo();
                if (balanceInfo != null) {
                    int availableBalance = balanceInfo.getAvailableBalance();
                    // The balance is written to the login user's praise count and saved first. So
                    // user.info.change is sent before the balance broadcast.
                    ContactCache.getInstance().getLoginUser().setPraiseCount(availableBalance);
                    PrefsHelper.saveCoin(userManager.ctx);
                    Intent intent2 = new Intent("com.telvivio.aoeququ.imlib.action.user.info.change");
                    userManager.ctx.sendBroadcast(intent2);
                }
            }
            userManager.ctx.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent intent = new Intent("com.telvivio.qoeququ.imlib.action.get.available.balance");
        intent.putExtra("result_code", -1);
        userManager.ctx.sendBroadcast(intent);
    }
}
