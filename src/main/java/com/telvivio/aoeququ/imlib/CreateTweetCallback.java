/*
 * Handles the reply to publishing a bid post. On failure it forwards the server's result string
 * and tweet time. On success it writes the returned available balance into the login user's praise
 * count, saves it through PrefsHelper and broadcasts a user-info change before the create
 * broadcast. A timeout sends the create action with code -1.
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

final class CreateTweetCallback extends ITTDataCallback.TTDataCallbackStub {
    final TweetManager manager;

    CreateTweetCallback(TweetManager tweetManager) {
        manager = tweetManager;
    }

    @Override
    public final void DataCallBack(byte[] bytes) throws RemoteException {
        ProtobufPacket debufPacket = new ProtobufPacket();
        bytes = debufPacket.decodeBody(bytes);
        try {
            // If the decoded body fails to parse, the catch below only logs the error and no
            // broadcast is sent.
            IMTweet.IMOperateTweetAns pbMsg = IMTweet.IMOperateTweetAns.parseFrom(bytes);
            int result_code = pbMsg.getResultCode();

            Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.create.tweet");
            // Any non-zero code counts as failure, and the tweet time is read from the reply only
            // in this branch.
            if (result_code != 0) {
                String resultString = pbMsg.getResultString();
                long create_time = pbMsg.getTweetTime();
                mIntent.putExtra("result_string", resultString);
                mIntent.putExtra("tweet_create_time", create_time);
            } else {
                int available_balance = pbMsg.getAvailableBalance();
                // The cache is updated before saveCoin runs, and saveCoin is given only the
                // context.
                ContactCache.getInstance().getLoginUser().setPraiseCount(available_balance);
                PrefsHelper.saveCoin(manager.ctx);
                Intent mIntent2 = new Intent("com.telvivio.aoeququ.imlib.action.user.info.change");
                // The user-info broadcast goes out before the create-tweet broadcast below.
                manager.ctx.sendBroadcast(mIntent2);
            }

            // result_code is added on both paths, after the extras that belong to each branch.
            mIntent.putExtra("result_code", result_code);
            manager.ctx.sendBroadcast(mIntent);
        } catch (InvalidProtocolBufferException e) {
            Logger2.error(e.toString());
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.create.tweet");
        mIntent.putExtra("result_code", -1);
        manager.ctx.sendBroadcast(mIntent);
    }
}
