/*
 * Handles the reply to a ground tweet detail request by parsing an IMGetTweetDetailInfoAns. On
 * success it upserts the tweet into the hot list when channelId is -1, or into that channel's list
 * otherwise. It then broadcasts the result code with channel_id, and TimeOutCallback sends the
 * same action with result code -1.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.io.IOException;

final class GroundDetailCallback extends ITTDataCallback.TTDataCallbackStub {
    final TweetManager owner;
    final int channelId;
    
    GroundDetailCallback(TweetManager owner, int channelId) {
        this.owner = owner;
        this.channelId = channelId;
    }

    @Override
    public final void DataCallBack(final byte[] data) throws RemoteException {
        ProtobufPacket pb = new ProtobufPacket();
        byte[] body = pb.decodeBody(data);
        IMTweet.IMGetTweetDetailInfoAns pa;
        try {
            pa = IMTweet.IMGetTweetDetailInfoAns.parseFrom(body);
            int resultCode = pa.getResultCode();
            Intent i = new Intent("com.telvivio.aoeququ.imlib.get.ground.detail");
            if (resultCode != 0) {
                i.putExtra("result_string", pa.getResultString());
            } else {
                IMTweet.TweetInfo detailInfo = pa.getTweetInfo();
                if (channelId == -1) {
                    TweetCache.getInstance().upsertHotTweet(detailInfo);
                    
                } else {
                    TweetCache.getInstance().upsertChannelTweet(channelId, detailInfo);
                }
            }
            // channel_id is added on both success and failure, so listeners can match the reply to
            // the channel they showed.
            i.putExtra("channel_id", channelId);
            i.putExtra("result_code", resultCode);
            owner.ctx.sendBroadcast(i);
        } catch (IOException e) {
            // A parse failure prints the trace and sends no broadcast.
            e.printStackTrace();
        }

    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent i = new Intent("com.telvivio.aoeququ.imlib.get.ground.detail");
        i.putExtra("result_code", -1);
        i.putExtra("channel_id", channelId);
        owner.ctx.sendBroadcast(i);
    }
}
