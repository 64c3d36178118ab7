/*
 * Handles the answer to a request for more comments on a tweet. The request type in the answer
 * picks the target. Type 1 appends to the timeline comments and broadcasts on the more-comment
 * action. Type 2 appends to the hot or channel comments and broadcasts on the more-ground-comment
 * action. requestType is used only on timeout to choose the action, while fromTweetCache and
 * groundId choose where type 2 comments go.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.io.IOException;

final class MoreCommentsCallback extends ITTDataCallback.TTDataCallbackStub {
    final int requestType;
    /**
     * When true, type 2 comments go to the hot-comment list; when false, they go to the channel
     * keyed by groundId.
     */
    final boolean fromTweetCache;
    final int groundId;
    final TweetManager manager;

    MoreCommentsCallback(TweetManager manager, int requestType, boolean fromTweetCache, int groundId)
    {
        this.manager = manager;
        this.requestType = requestType;
        this.fromTweetCache = fromTweetCache;
        this.groundId = groundId;
    }

    public final void DataCallBack(byte data[])
        throws RemoteException
    {
        new ProtobufPacket();
        data = ProtobufPacket.decodeBody(data);
        try
        {
            IMTweet.IMGetMoreCommentsAns ans;
            Intent intent;
            ans = IMTweet.IMGetMoreCommentsAns.parseFrom(data);
            int resultCode = ans.getResultCode();
            // The branch follows the type sent back in the answer, not requestType; any type other
            // than 1 or 2 gets no cache update and no broadcast.
            int type = ans.getRequestType();
            if(type == 1)
            {
                intent = new Intent("com.telvivio.aoeququ.imlib.get.more.comment");
                if(resultCode != 0)
                {
                    intent.putExtra("result_string", ans.getResultString());
                }
                int tweetId = ans.getTweetId();
                // An empty page sets comment_no_more to true; otherwise that extra is absent.
                if (ans.getCommentInfosCount() == 0)
                {
                    intent.putExtra("comment_no_more", true);
                }
                // The comments are appended whatever the result code, so a failed answer still
                // adds its list, which may be empty.
                TweetCache.getInstance().addTimelineComments(tweetId, ans.getCommentInfosList());
                intent.putExtra("result_code", resultCode);
                manager.ctx.sendBroadcast(intent);
            } else
            if(type == 2)
            {
                intent = new Intent("com.telvivio.aoeququ.imlib.get.more.ground.comment");
                if(resultCode != 0)
                {
                    intent.putExtra("result_string", ans.getResultString());
                }
                int tweetId = ans.getTweetId();
                if (ans.getCommentInfosCount() == 0)
                {
                    intent.putExtra("comment_no_more", true);
                }
                if(fromTweetCache)
                {
                    TweetCache.getInstance().addHotComments(tweetId, ans.getCommentInfosList());
                } else
                {
                    TweetCache.getInstance().addChannelComments(groundId, tweetId, ans.getCommentInfosList());
                }
                intent.putExtra("result_code", resultCode);
                manager.ctx.sendBroadcast(intent);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void TimeOutCallback()
        throws RemoteException
    {
        // A timeout broadcasts -1 on the action that matches requestType; any other value sends
        // nothing.
        if(requestType == 1)
        {
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.get.more.comment");
            intent.putExtra("result_code", -1);
            manager.ctx.sendBroadcast(intent);
        } else
        if(requestType == 2)
        {
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.get.more.ground.comment");
            intent.putExtra("result_code", -1);
            manager.ctx.sendBroadcast(intent);
            return;
        }
    }
}
