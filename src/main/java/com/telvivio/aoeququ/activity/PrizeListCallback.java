/*
 * Callback for the prize-list request: it decodes the packet body, parses it as IMGetPrizeListAns
 * and hands the outcome to PrizeActivity's handler. A nonzero result code sends message 5006 with
 * the server's result string, which PrizeMessageHandler shows as a toast. A zero code stores
 * copies of the prize infos and prize lists on the activity, then sends 5004 so setupViews runs on
 * the handler's thread.
 */
package com.telvivio.aoeququ.activity;

import android.os.Message;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPrize;

import java.io.IOException;
import java.util.ArrayList;

final class PrizeListCallback extends ITTDataCallback.TTDataCallbackStub {
    final PrizeActivity prizeActivity;

    PrizeListCallback(PrizeActivity activity) {
        prizeActivity = activity;
    }

    @Override
    public void DataCallBack(byte[] content) throws RemoteException {
        ProtobufPacket packet = new ProtobufPacket();
        byte[] data = packet.decodeBody(content);

        try {
            IMPrize.IMGetPrizeListAns ans = IMPrize.IMGetPrizeListAns.parseFrom(data);
            if (ans.getResultCode() != 0) {
                String message = ans.getResultString();
                Message msg = prizeActivity.handler.obtainMessage();
                msg.what = 5006;
                msg.obj = message;
                prizeActivity.handler.sendMessage(msg);
            } else {
                // Both lists are assigned before 5004 is sent, so setupViews sees the new data
                // when the message is handled.
                prizeActivity.prizeInfos = new ArrayList<>(ans.getPrizeInfosList());
                prizeActivity.prizeLists = new ArrayList<>(ans.getPrizeListList());

                prizeActivity.handler.sendEmptyMessage(5004);
            }
        } catch (IOException e) {
            // A parse failure is only logged; no message is sent, so the screen is not updated.
            e.printStackTrace();
        }
    }

    @Override
    public void TimeOutCallback() throws RemoteException {

    }
}
