/*
 * Handles the reply to a pay-order list query by parsing an IMClientQueryPayOrderListAns. On
 * success it stores the orders in GiftCache, then broadcasts the result code with need_update.
 * needUpdate true replaces the cached orders, and false appends them.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMPay;

import java.util.List;

final class PayOrderListCallback extends ITTDataCallback.TTDataCallbackStub {

    final TweetManager owner;
    final boolean needUpdate;
    
    PayOrderListCallback(TweetManager owner, boolean needUpdate) {
        super();
        this.owner = owner;
        this.needUpdate = needUpdate;
    }

    @Override
    public final void DataCallBack(final byte[] data) throws RemoteException {
        ProtobufPacket pb = new ProtobufPacket();
        byte[] body = pb.decodeBody(data);
        IMPay.IMClientQueryPayOrderListAns pa;
        try {
            pa = IMPay.IMClientQueryPayOrderListAns.parseFrom(body);
            int ret = pa.getResultCode();
            Intent i = new Intent("com.telvivio.qoeququ.imlib.action.get.pay.order.info.list");
            i.putExtra("result_code", ret);
            // On failure the cache is left as is, and the server's message goes into
            // result_string.
            if(ret == 0) {
                List<IMPay.PayOrderInfo> list = pa.getOrderInfoList();
                if (needUpdate) {
                    GiftCache.getInstance().replacePayOrders(list);
                } else {
                    GiftCache.getInstance().appendPayOrders(list);
                }
            } else {
                i.putExtra("result_string", pa.getResultString());
            }
            i.putExtra("need_update", needUpdate);
            owner.ctx.sendBroadcast(i);
        } catch (Exception e) {
            // Any exception, including a parse failure or a cache error, becomes a result code of
            // -1, so listeners are still answered.
            Intent i = new Intent("com.telvivio.qoeququ.imlib.action.get.pay.order.info.list");
            i.putExtra("result_code", -1);
            i.putExtra("need_update", needUpdate);
            owner.ctx.sendBroadcast(i);
        }   
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent i = new Intent("com.telvivio.qoeququ.imlib.action.get.pay.order.info.list");
        i.putExtra("result_code", -1);
        // Unlike the exception path, the timeout broadcast includes a time-out message and omits
        // need_update.
        i.putExtra("result_string", owner.ctx.getString(R.string.time_out));
        owner.ctx.sendBroadcast(i);
    }

}
