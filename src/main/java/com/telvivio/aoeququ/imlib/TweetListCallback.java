/*
 * Handles the reply to a tweet list request for either the timeline or a ground channel.
 * DataCallBack parses an IMGetTweetAndCommentAns and routes by the reply's request type: 2 for
 * ground, anything else for the timeline. On success it writes the list to TweetCache, then
 * broadcasts the result code. The append flag chooses between the reset/replace cache methods and
 * the refresh/add ones. The constructor type is used only to choose the action when there is no
 * usable reply.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.io.IOException;

final class TweetListCallback extends ITTDataCallback.TTDataCallbackStub {

    final TweetManager owner;
    /**
     * 1 means timeline and 2 means ground; read only by TimeOutCallback.
     */
    final int type;
    final boolean append;

    TweetListCallback(TweetManager owner, int type, boolean append) {
        this.owner = owner;
        this.type = type;
        this.append = append;
    }

    @Override
    public final void DataCallBack(final byte[] data) throws RemoteException {
        ProtobufPacket pb = new ProtobufPacket();
        byte[] body = pb.decodeBody(data);
        IMTweet.IMGetTweetAndCommentAns pa;
        try {
            pa = IMTweet.IMGetTweetAndCommentAns.parseFrom(body);
            int resultCode = pa.getResultCode();
            // request type 2: channel (ground) tweets, otherwise timeline tweets
            if (pa.getRequestType() == 2) {
                Intent i = new Intent("com.telvivio.aoeququ.imlib.get.ground");
                if(resultCode != 0) {
                    i.putExtra("result_string", pa.getResultString());
                } else {
                    int channelId = pa.getChannelId();
                    // With append set, the list goes to resetChannelTweets even when it is empty,
                    // so this path never sets tweet_no_more.
                    if (append) {
                        TweetCache.getInstance().resetChannelTweets(channelId,
                                pa.getTweetInfosList());
                        
                    } else {
                        if (pa.getTweetInfosList().size() != 0) {
                            TweetCache.getInstance().refreshChannelTweets(
                                    channelId, pa.getTweetInfosList());
                           
                        } else {
                            // Without append, an empty list tells the listener there is nothing
                            // more and leaves the cache untouched.
                            i.putExtra("tweet_no_more", true);
                     
                        }
                    }
                    // channel_id comes from the reply and is added only on success.
                    i.putExtra("channel_id", channelId);
                }
                i.putExtra("result_code", resultCode);
                owner.ctx.sendBroadcast(i);
            } else {
                Intent i = new Intent("com.telvivio.aoeququ.imlib.get.tweet");
                if(resultCode != 0) {
                    i.putExtra("result_string", pa.getResultString());
                } else {
                    if (append) {
                        // Same choice as the ground branch: append hands the whole list, possibly
                        // empty, to replaceTimelineTweets.
                        TweetCache.getInstance().replaceTimelineTweets(pa.getTweetInfosList());
                      
                    } else {
                        if (pa.getTweetInfosList().size() != 0) {
                            TweetCache.getInstance().addTimelineTweets(pa.getTweetInfosList());
                          
                        } else {
                            i.putExtra("tweet_no_more", true);
                        }
                    }
                }
                i.putExtra("result_code", resultCode);
                owner.ctx.sendBroadcast(i);
            }
          
        } catch (IOException e) {
            e.printStackTrace();
            // A parse failure is reported the same way as a timeout, so listeners get a -1 result
            // on the action matching the constructor type, or nothing if that type is neither 1
            // nor 2.
            TimeOutCallback();
        }

    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        if (type == 1) {
            Intent i = new Intent("com.telvivio.aoeququ.imlib.get.tweet");
            i.putExtra("result_code", -1);
            owner.ctx.sendBroadcast(i);
        } else if (type == 2) {
            Intent i = new Intent("com.telvivio.aoeququ.imlib.get.ground");
            i.putExtra("result_code", -1);
            owner.ctx.sendBroadcast(i);
        }
    }
}
