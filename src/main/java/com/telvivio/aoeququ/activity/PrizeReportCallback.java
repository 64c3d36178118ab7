/*
 * Callback for the draw-result report sent after a prize item is tapped. It decodes the body and
 * parses IMReportPrizeResultAns; a nonzero result code posts 5006 with the server message and
 * clears busy so another item can be tapped. On success it stores the returned balance and
 * broadcasts the user-info change before 5005 shows the result. A timeout also clears busy and
 * posts TimeOutToastRunnable to the activity's handler, so the toast runs on that handler's thread
 * rather than the callback's.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPrize;

import java.io.IOException;

final class PrizeReportCallback extends ITTDataCallback.TTDataCallbackStub {
    final PrizeActivity prizeActivity;

    PrizeReportCallback(PrizeActivity activity) {
        prizeActivity = activity;
    }

    @Override
    public void DataCallBack(byte[] content) throws RemoteException {
        ProtobufPacket packet = new ProtobufPacket();
        byte[] data = packet.decodeBody(content);

        try {
            IMPrize.IMReportPrizeResultAns ans = IMPrize.IMReportPrizeResultAns.parseFrom(data);
            if (ans.getResultCode() != 0) {
                String message = ans.getResultString();
                Message msg = prizeActivity.handler.obtainMessage();
                msg.what = 5006;
                msg.obj = message;
                prizeActivity.handler.sendMessage(msg);

                prizeActivity.busy = false;
            } else {
                // On success the available balance is stored first, then the user-info change
                // broadcast goes out, then 5005 runs showDrawResult.
                int balance = ans.getAvailableBalance();
                ContactCache.getInstance().setCurrentUserId(balance, prizeActivity);

                Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.user.info.change");
                prizeActivity.sendBroadcast(intent);

                prizeActivity.handler.sendEmptyMessage(5005);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void TimeOutCallback() throws RemoteException {
        prizeActivity.busy = false;

        prizeActivity.handler.post(new TimeOutToastRunnable(this));
    }
}
