/*
 * Handles the reply to creating a ground tweet: it parses an IMOperateTweetAns and broadcasts its
 * result code on the create-ground action, with -1 on timeout. On success it first updates the
 * logged-in user's balance in ContactCache and preferences and announces a user-info change. That
 * change is therefore broadcast before the result.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.google.protobuf.InvalidProtocolBufferException;

final class OperateTweetCallback extends ITTDataCallback.TTDataCallbackStub {
    final TweetManager owner;

    OperateTweetCallback(TweetManager owner) {
        this.owner = owner;
    }

    @Override
    public final void DataCallBack(final byte[] data) throws RemoteException {
        ProtobufPacket pb = new ProtobufPacket();
        byte[] body = pb.decodeBody(data);
        try {
            IMTweet.IMOperateTweetAns pa = IMTweet.IMOperateTweetAns.parseFrom(body);
            int ret = pa.getResultCode();
            Intent i = new Intent("com.telvivio.aoeququ.imlib.create.ground");

            if (ret != 0) {
                i.putExtra("result_string", pa.getResultString());
                // The tweet time is reported only on failure.
                i.putExtra("tweet_create_time", pa.getTweetTime());
            } else {
                int availableBalance = pa.getAvailableBalance();

                // The server's available balance is stored through setPraiseCount and then
                // persisted by PrefsHelper.saveCoin.
                ContactCache.getInstance().getLoginUser().setPraiseCount(availableBalance);
                PrefsHelper.saveCoin(owner.ctx);
                Intent physicalIntent = new Intent(
                        "com.telvivio.aoeququ.imlib.action.user.info.change");
                owner.ctx.sendBroadcast(physicalIntent);
            }
            i.putExtra("result_code", ret);
            owner.ctx.sendBroadcast(i);
        } catch (InvalidProtocolBufferException e) {
            // A malformed body is only logged, and no result is broadcast.
            Logger2.error(e.toString());
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent i = new Intent("com.telvivio.aoeququ.imlib.create.ground");
        i.putExtra("result_code", -1);
        owner.ctx.sendBroadcast(i);
    }
}
