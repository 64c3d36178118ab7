/*
 * Handles the server's reply to adding or deleting a comment, keeping TweetCache in step and
 * broadcasting the outcome. The constructor captures the request context. scope and action pick
 * the broadcast when the request times out. channelId picks the hot list (-1) or a channel list.
 * comment is the draft that a successful add completes with the server-assigned id and time.
 * DataCallBack decodes the packet body and parses an IMOperateCommentAns. It branches on the
 * reply's request type and then on action, updates the cache only when the result code is 0, and
 * sends one result intent. TimeOutCallback sends the matching intent with result code -1.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.io.IOException;

final class CommentOperateCallback extends ITTDataCallback.TTDataCallbackStub {

    final TweetManager owner;
    /**
     * Request type used only by TimeOutCallback: 0 or 1 map to the timeline intents, 2 to the
     * ground intents, and other values send nothing.
     */
    final int scope;
    /**
     * 1 adds and 2 deletes; any other value leaves resultIntent null, so nothing is broadcast.
     */
    final int action;
    /**
     * -1 selects the hot comment list and any other value that channel's list; it is also echoed
     * as channel_id in ground and timeout broadcasts.
     */
    final int channelId;
    final IMTweet.commentInfo comment;

    CommentOperateCallback(TweetManager owner, int scope, int action,
            int channelId, IMTweet.commentInfo comment) {
        this.owner = owner;
        this.scope = scope;
        this.action = action;
        this.channelId = channelId;
        this.comment = comment;
    }

    @Override
    public final void DataCallBack(final byte[] data) throws RemoteException {
        ProtobufPacket pb = new ProtobufPacket();
        byte[] body = pb.decodeBody(data);
        IMTweet.IMOperateCommentAns pa;
        try {
            pa = IMTweet.IMOperateCommentAns.parseFrom(body);
            int resultCode = pa.getResultCode();
            int requestType = pa.getRequestType();
            // Stays null when action is neither 1 nor 2, and the null checks below then skip the
            // broadcast.
            Intent resultIntent = null;
            // request type 0 or 1: timeline, 2: ground; action 1: add, 2: delete
            if (requestType == 1
                    || requestType == 0) {
                if (action == 1) {
                    resultIntent = new Intent(
                            "com.telvivio.aoeququ.imlib.send.operation_comment");

                    if (resultCode != 0) {
                        resultIntent.putExtra("result_string",
                                pa.getResultString());
                    } else {
                        // The draft comment lacks the server's id and time, so it is copied
                        // through its builder with both set. For example, a draft plus commentId
                        // 42 becomes the cached comment 42.
                        IMTweet.commentInfo fullComment = comment
                                .toBuilder()
                                .setCommentId(pa.getCommentId())
                                .setCommentTime(pa.getCommentTime()).build();
                        TweetCache.getInstance().addTimelineComment(
                                pa.getTweetId(), fullComment);
                        // Passes the balance reported by the server to
                        // ContactCache.setCurrentUserId; the user-info-change broadcast that
                        // follows lets listeners refresh.
                        ContactCache.getInstance().setCurrentUserId(pa.getAvailableBalance(), owner.ctx);

                        // 通知信息改变
                        Intent phyIntent = new Intent(
                                "com.telvivio.aoeququ.imlib.action.user.info.change");
                        owner.ctx.sendBroadcast(phyIntent);
                    }
                    // Put on both success and failure, so every add result carries the changed
                    // balance.
                    resultIntent.putExtra("tweet_comment_coin",
                            pa.getChangedBalance());
                } else if (action == 2) {
                    resultIntent = new Intent(
                            "com.telvivio.aoeququ.imlib.delete.operation_comment");

                    if (resultCode != 0) {
                        resultIntent.putExtra("result_string",
                                pa.getResultString());
                    } else {
                        TweetCache.getInstance().removeTimelineComment(
                                pa.getTweetId(), pa.getCommentId());
                    }
                }
                // The timeline broadcast carries no channel_id, unlike the ground one below.
                if (resultIntent != null) {
                    resultIntent.putExtra("result_code", resultCode);
                    owner.ctx.sendBroadcast(resultIntent);
                }

            } else if (requestType == 2) {
                if (action == 1) {
                    resultIntent = new Intent(
                            "com.telvivio.aoeququ.imlib.send.operation_comment_GROUND");

                    if (resultCode != 0) {
                        resultIntent.putExtra("result_string",
                                pa.getResultString());
                    } else {
                        IMTweet.commentInfo fullComment = comment
                                .toBuilder()
                                .setCommentId(pa.getCommentId())
                                .setCommentTime(pa.getCommentTime()).build();
                        // -1 means the hot list rather than a channel, matching the channelId
                        // passed at construction.
                        if (channelId == -1) {
                            TweetCache.getInstance().addHotComment(
                                    pa.getTweetId(), fullComment);
                        } else {
                            TweetCache.getInstance().addChannelComment(channelId,
                                    pa.getTweetId(), fullComment);
                        }
                        
                        ContactCache.getInstance().setCurrentUserId(pa.getAvailableBalance(), owner.ctx);

                        // 通知信息改变
                        Intent phyIntent = new Intent(
                                "com.telvivio.aoeququ.imlib.action.user.info.change");
                        owner.ctx.sendBroadcast(phyIntent);
                    }
                    resultIntent.putExtra("tweet_comment_coin",
                            pa.getChangedBalance());
                } else if (action == 2) {
                    resultIntent = new Intent(
                            "com.telvivio.aoeququ.imlib.delete.operation_comment_GROUND");

                    if (resultCode != 0) {
                        resultIntent.putExtra("result_string",
                                pa.getResultString());
                    } else {
                        if (channelId == -1) {
                            TweetCache.getInstance().removeHotComment(
                                    pa.getTweetId(), pa.getCommentId());
                        } else {
                            TweetCache.getInstance().removeChannelComment(channelId,
                                    pa.getTweetId(), pa.getCommentId());
                        }
                    }
                }
                if (resultIntent != null) {
                    resultIntent.putExtra("channel_id", channelId);
                    resultIntent.putExtra("result_code", resultCode);
                    owner.ctx.sendBroadcast(resultIntent);
                }
            }
        } catch (IOException e) {
            // A body that fails to parse only prints the trace. No result intent is sent, so
            // listeners waiting on this request receive nothing.
            e.printStackTrace();
        }
    }

    @Override
    public final void TimeOutCallback() throws RemoteException {
        Intent resultIntent = null;
        // Uses the scope given at construction because there is no reply to read a request type
        // from.
        if (scope == 1 || scope == 0) {
            if (action == 1) {
                resultIntent = new Intent("com.telvivio.aoeququ.imlib.send.operation_comment");
            } else if (action == 2) {
                resultIntent = new Intent("com.telvivio.aoeququ.imlib.delete.operation_comment");
            }
        } else if (scope == 2) {
            if (action == 1) {
                resultIntent = new Intent(
                        "com.telvivio.aoeququ.imlib.send.operation_comment_GROUND");
            } else if (action == 2) {
                resultIntent = new Intent(
                        "com.telvivio.aoeququ.imlib.delete.operation_comment_GROUND");
            }
        }
        if (resultIntent != null) {
            // channel_id is added here even for timeline intents, unlike the DataCallBack path.
            resultIntent.putExtra("channel_id", channelId);
            resultIntent.putExtra("result_code", -1);
            owner.ctx.sendBroadcast(resultIntent);
        }
    }
}
