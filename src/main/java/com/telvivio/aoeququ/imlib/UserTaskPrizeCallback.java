package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.telvivio.aoeququ.util.PrefsHelper;

import java.io.IOException;

/**
 * Claims a task prize. On success the new balance is stored before either broadcast is sent.
 */
final class UserTaskPrizeCallback extends ITTDataCallback.TTDataCallbackStub {

    final UserManager userManager;

    UserTaskPrizeCallback (UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public final void DataCallBack(byte[] data) throws RemoteException {
        byte[] body = new ProtobufPacket().decodeBody(data);
        try {
            IMPrize.IMGetUserTaskPrizeAns ans = IMPrize.IMGetUserTaskPrizeAns.parseFrom(body);
            int resultCode = ans.getResultCode();
            Intent intent = new Intent("com.telvivio.telvivio.imlib.get.user.task.prize");
            if (resultCode != 0) {
                intent.putExtra("result_string", ans.getResultString());
            } else {
                int availableBalance = ans.getAvailableBalance();
                // The login user's praise count holds the coin balance. It is set, saved through
                // saveCoin, and then announced by user.info.change, in that order, so listeners
                // find the new count in the cache.
                ContactCache.getInstance().getLoginUser().setPraiseCount(availableBalance);
                PrefsHelper.saveCoin(this.userManager.ctx);
                Intent intent1 = new Intent("com.telvivio.aoeququ.imlib.action.user.info.change");
                this.userManager.ctx.sendBroadcast(intent1);
                // change_coin is only present when result_code is 0.
                intent.putExtra("change_coin", ans.getChangeBalance());
            }
            intent.putExtra("result_code", resultCode);
            this.userManager.ctx.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent intent = new Intent("com.telvivio.telvivio.imlib.get.user.task.prize");
        intent.putExtra("result_code", -1);
        this.userManager.ctx.sendBroadcast(intent);
    }
}
