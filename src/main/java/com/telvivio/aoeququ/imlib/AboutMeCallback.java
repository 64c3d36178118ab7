/*
 * Handles the reply to a request for new comments or praises on the user's posts. It decodes the
 * packet body, parses the answer, stores the returned list on the TweetManager and in TweetCache,
 * and reports the outcome in one broadcast. The flag given at construction picks whether the
 * cached notify list is replaced or added to, and only the adding path can mark the end of the
 * list. Parse failures and timeouts broadcast the same action with result code -1.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.io.IOException;

final class AboutMeCallback extends ITTDataCallback.TTDataCallbackStub {
    final TweetManager manager;
    /**
     * When true, the reply replaces the cached list. When false, the reply is added, and an empty
     * reply sets tweet_no_more. TweetManager.getNewPraisedOrComments passes its islookpay argument
     * here.
     */
    final boolean append;

    AboutMeCallback(TweetManager tweetManager, boolean islookpay) {
        manager = tweetManager;
        append = islookpay;
    }

    @Override
    public final void DataCallBack(byte[] bytes) throws RemoteException {
        ProtobufPacket debufPacket = new ProtobufPacket();
        // parseFrom reads only the message body, so the packet must be decoded first.
        bytes = debufPacket.decodeBody(bytes);
        try {
            IMTweet.IMGetNewPraisedOrCommentAns pbMsg = IMTweet.IMGetNewPraisedOrCommentAns.parseFrom(bytes);
            Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.get.about.me.comment");
            int resultCode = pbMsg.getResultCode();
            mIntent.putExtra("result_code", resultCode);
            // A non-zero code skips the cache and carries the server's result string instead.
            if (resultCode == 0) {
                int type = pbMsg.getType();
                // Type 2 carries comment notifies and type 1 carries praise notifies. Any other
                // type still broadcasts code 0 but stores nothing.
                if (type == 2) {
                    // Kept on the manager so that getCommentNotifyMessages returns this page.
                    manager.commentNotifyMessages = pbMsg.getCommentMessagesList();
                    if (append) {
                        TweetCache.getInstance().replaceCommentNotifies(manager.commentNotifyMessages);
                    } else {
                        TweetCache.getInstance().addCommentNotifies(manager.commentNotifyMessages);
                        // An empty older page tells the list there is nothing more to load.
                        if (manager.commentNotifyMessages.isEmpty()) {
                            mIntent.putExtra("tweet_no_more", true);
                        }
                    }
                } else if (type == 1) {
                    // Kept on the manager so that getPraisedNotifyMessages returns this page.
                    manager.praisedNotifyMessages = pbMsg.getPraisedMessagesList();
                    if (append) {
                        TweetCache.getInstance().replacePraiseNotifies(manager.praisedNotifyMessages);
                    } else {
                        TweetCache.getInstance().addPraiseNotifies(manager.praisedNotifyMessages);
                        // An empty older page tells the list there is nothing more to load.
                        if (manager.praisedNotifyMessages.isEmpty()) {
                            mIntent.putExtra("tweet_no_more", true);
                        }
                    }
                }
            } else {
                mIntent.putExtra("result_string", pbMsg.getResultString());
            }
            manager.ctx.sendBroadcast(mIntent);
        } catch (IOException e) {
            // A body that fails to parse still produces a broadcast, with code -1 and no result
            // string.
            e.printStackTrace();
            Intent errIntent = new Intent("com.telvivio.aoeququ.imlib.get.about.me.comment");
            errIntent.putExtra("result_code", -1);
            manager.ctx.sendBroadcast(errIntent);
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.get.about.me.comment");
        mIntent.putExtra("result_code", -1);
        // Unlike a parse failure, a timeout also adds the localized time-out text as
        // result_string.
        mIntent.putExtra("result_string", manager.ctx.getResources().getString(R.string.time_out));
        manager.ctx.sendBroadcast(mIntent);
    }
}
