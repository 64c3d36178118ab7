/*
 * Handles replies to the post-list request sent by TweetManager.getMyTweets. The request type
 * echoed in the reply picks the path. Type 1 stores one user's posts in TweetCache and broadcasts
 * get.my.tweet, type 2 stores hot posts and broadcasts get.my.ground, and other types are dropped.
 * Each path either replaces the cached list or merges a later page into it, and an empty later
 * page sets tweet_no_more. Timeouts use the type the request was built with, and a parse failure
 * is only printed.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.io.IOException;

final class MyTweetsCallback extends ITTDataCallback.TTDataCallbackStub {
    final TweetManager manager;
    /**
     * Read only by TimeOutCallback, because a timeout has no reply whose type could be checked.
     */
    final int requestType;
    /**
     * True replaces the cached posts. False merges the page and flags an empty page. getMyTweets
     * passes its isRefresh argument here.
     */
    final boolean append;
    /**
     * getMyTweets passes the requested user id here, so it keys that user's posts in TweetCache.
     * The hot-post path does not use it.
     */
    final int cursor;

    MyTweetsCallback(TweetManager tweetManager, int type, boolean isRefresh, int position) {
        manager = tweetManager;
        requestType = type;
        append = isRefresh;
        cursor = position;
    }

    @Override
    public final void DataCallBack(byte[] bytes) throws RemoteException {
        ProtobufPacket debufPacket = new ProtobufPacket();
        bytes = debufPacket.decodeBody(bytes);
        try {
            IMTweet.IMGetMyTweetsAns pbMsg = IMTweet.IMGetMyTweetsAns.parseFrom(bytes);
            // The reply's own type decides the path, not requestType, so a reply of a type other
            // than 1 or 2 sends no broadcast.
            int replyType = pbMsg.getRequestType();

            if (replyType == 1) {
                Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.get.my.tweet");
                int resultCode = pbMsg.getResultCode();
                mIntent.putExtra("result_code", resultCode);
                if (resultCode == 0) {
                    if (append) {
                        TweetCache.getInstance().replaceUserTweets(cursor, pbMsg.getMyTweetInfosList());
                    } else {
                        // The count is checked before storing, so an empty later page leaves the
                        // cache untouched and only sets tweet_no_more.
                        int count = pbMsg.getMyTweetInfosCount();
                        if (count == 0) {
                            mIntent.putExtra("tweet_no_more", true);
                        } else {
                            TweetCache.getInstance().mergeUserTweets(cursor, pbMsg.getMyTweetInfosList());
                        }
                    }
                } else {
                    mIntent.putExtra("result_string", pbMsg.getResultString());
                }
                manager.ctx.sendBroadcast(mIntent);
            } else if (replyType == 2) {
                Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.get.my.ground");
                int resultCode = pbMsg.getResultCode();
                mIntent.putExtra("result_code", resultCode);
                if (resultCode == 0) {
                    if (append) {
                        // Hot posts are not keyed by user, so cursor is not passed here.
                        TweetCache.getInstance().replaceHotTweets(pbMsg.getMyTweetInfosList());
                    } else {
                        int count = pbMsg.getMyTweetInfosCount();
                        if (count == 0) {
                            mIntent.putExtra("tweet_no_more", true);
                        } else {
                            // A page joins the hot list that the refresh filled.
                            for (IMTweet.TweetInfo tweet : pbMsg.getMyTweetInfosList()) {
                                TweetCache.getInstance().upsertHotTweet(tweet);
                            }
                        }
                    }
                } else {
                    mIntent.putExtra("result_string", pbMsg.getResultString());
                }
                manager.ctx.sendBroadcast(mIntent);
            }
        } catch (IOException e) {
            // A parse failure sends no broadcast on either path.
            e.printStackTrace();
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        // Example: a getMyTweets call with request_type 2 that times out sends get.my.ground with
        // result_code -1. A timeout of any other type sends nothing.
        if (requestType == 1) {
            Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.get.my.tweet");
            mIntent.putExtra("result_code", -1);
            manager.ctx.sendBroadcast(mIntent);
        } else if (requestType == 2) {
            Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.get.my.ground");
            mIntent.putExtra("result_code", -1);
            manager.ctx.sendBroadcast(mIntent);
        }
    }
}
