/*
 * Builds and sends the client's post-related requests: lists, details, comments, praises,
 * publishing, deleting, prizes, gifts, channels, bid status, sign-in, pay orders, notify messages
 * and complaints. Each request method builds a protobuf message and wraps it in a ProtobufPacket
 * with a command number and the login user's id. It pairs the packet with a reply callback that
 * holds this manager and queues both through sendRequest on the bound TTService. The subscribe
 * methods register callbacks for server pushes instead of sending anything. handleBidToplineStatus
 * turns a bid status into a stored system message plus an ack request.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.cache.TweetCache;
import com.telvivio.aoeququ.entity.IntRange;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.imlib.packet.UserPacket2;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.protobuf.IMPay;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.telvivio.aoeququ.protobuf.IMTweet;
import com.telvivio.aoeququ.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子相关请求，包含帖子列表，帖子详情，评论，关于我的消息，签到，礼物等接口
 */
public  final class TweetManager extends BaseManager {

    /**
     * exchangeGift hands the implementation to SendGiftCallback, together with the exchange info
     * and the exchange type.
     */
    public interface GiftExchangeCallback {
        public void onGiftExchanged(IMPrize.GiftExchangeInfo giftExchangeInfo, int result_code, int buy_gift_num);
    }

    public static TweetManager instance;

    /**
     * AboutMeCallback writes these on each successful reply of the matching type, and the getters
     * read them back. Both start out null.
     */
    List<IMTweet.CommentNotifyMessage> commentNotifyMessages;
    List<IMTweet.PraisedNotifyMessage> praisedNotifyMessages;

    private TweetManager() {
    }

    /**
     * Creates the manager on the first call that finds instance null and returns the same object
     * afterwards. The private constructor leaves this as the only way to get one.
     */
    public static TweetManager getInstance() {
        if (instance == null) {
            instance = new TweetManager();
        }
        return instance;
    }

    @Override
    public final void reset() {
    }

    /**
     * 获取帖子列表，刷新时不带本地已收到的帖子id和最小更新时间
     */
    public final void getTweetAndComments(boolean isRefresh, int request_type, int channelId, int hostid) {
        // On refresh, the request carries an empty id list and a minimum time of 0. Only a load of
        // more sends the ids already cached for this channel and request type, with their minimum
        // update time.
        ArrayList<Integer> tweetIds = new ArrayList<Integer>();
        int time = 0;
        if (!isRefresh) {
            tweetIds = TweetCache.getInstance().getTweetIdList(channelId, request_type);
            time = TweetCache.getInstance().getMinUpdateTime(channelId, request_type);
        }
        // isDetailInfo 0, tweet id 0 and count 0 mark a list request. getTweetWithComments uses
        // the same command, 3061, with isDetailInfo 1. The hostid argument goes in as the filter.
        IMTweet.IMGetTweetAndCommentReq getTweetListReq = IMTweet.IMGetTweetAndCommentReq.newBuilder()
                .setIsDetailInfo(0).setTweetId(0).setTweetNum(0)
                .setRequestType(request_type).setChannelId(channelId).setLastUpdateTimeMin(time).addAllReceivedTweetId(tweetIds).setFilter(hostid).build();

        // Every request packet carries the login user's id from ContactCache and a trailing byte
        // 0.
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3061, loginUserId, getTweetListReq, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new TweetListCallback(this, request_type, isRefresh);
        sendRequest(data, callback);
    }

    /**
     * 获取指定帖子详情和评论列表
     */
    public final void getTweetWithComments(int tweetId) {
        // Same command as the list request, but isDetailInfo 1 and a fixed request type 1 ask for
        // a single post by id.
        IMTweet.IMGetTweetAndCommentReq getTweetListReq = IMTweet.IMGetTweetAndCommentReq.newBuilder()
                .setIsDetailInfo(1).setTweetId(tweetId).setRequestType(1).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3061, loginUserId, getTweetListReq, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new TweetDetailCallback(this);
        sendRequest(data, callback);
    }

    /**
     * 获取帖子详情信息
     */
    public final void getTweetDetailInfo(int tweetId, int tag) {
        IMTweet.IMGetTweetDetailInfoReq req = IMTweet.IMGetTweetDetailInfoReq.newBuilder().setTweetId(tweetId).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        // The tag is not sent; it is only given to GroundDetailCallback.
        ProtobufPacket protobufPacket = new ProtobufPacket(3069, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new GroundDetailCallback(this, tag);
        sendRequest(data, callback);
    }

    /**
     * 删除帖子
     */
    public final void operateTweet(int tweetId) {
        // Deleting uses the same command, 3059, as publishing. Operate type 2 here, against 1 in
        // publishTweet and publishBidTweet, tells the two apart.
        int tweetType = 1;
        int requestType = 2;
        IMTweet.IMOperateTweetReq req = IMTweet.IMOperateTweetReq.newBuilder().setOperateType(requestType).setTweetType(tweetType).setTweetId(tweetId).setToplineFlag(2).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3059, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new DeleteTweetCallback(this);
        sendRequest(data, callback);
    }

    /**
     * 对帖子点赞（本人操作）
     */
    public final void operateComment(int tweetId, int operate_type, int request_type, int comment_id) {
        IMTweet.IMOperateCommentReq req = null;
        // Always sent as 1. comment_id is not put in the request and only reaches PraiseCallback.
        int isSelfPraise = 1;

        req = IMTweet.IMOperateCommentReq.newBuilder().setTweetId(tweetId).setIsSelfPraise(
                isSelfPraise).setOperateType(operate_type).setRequestType(request_type).build();

        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3063, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new PraiseCallback(this, request_type, comment_id);
        sendRequest(data, callback);
    }

    /**
     * 获取更多评论
     */
    public final void getMoreComments(int tweetId, int clientMaxCommentId, int request_type, int tag, boolean isRefresh) {
        // tag and isRefresh are not sent; they only ride along to MoreCommentsCallback.
        IMTweet.IMGetMoreCommentsReq req = IMTweet.IMGetMoreCommentsReq.newBuilder().setTweetId(tweetId)
                .setClientMaxCommentId(clientMaxCommentId).setRequestType(request_type).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3065, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new MoreCommentsCallback(this, request_type, isRefresh, tag);
        sendRequest(data, callback);
    }

    /**
     * 获取指定用户的帖子
     */
    public final void getMyTweets(int userId, int clientMinMytweetId, int request_type, boolean isRefresh) {
        IMTweet.IMGetMyTweetsReq req = IMTweet.IMGetMyTweetsReq.newBuilder().setClientMinMytweetId(clientMinMytweetId)
                .setRequestType(request_type).setUserId(userId).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3067, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        // The user id is also handed to MyTweetsCallback, where it keys the cached posts.
        ITTDataCallback callback = new MyTweetsCallback(this, request_type, isRefresh, userId);
        sendRequest(data, callback);
    }

    /**
     * 发布或回复评论，operatedCommentId 为 0 时不带被回复的评论id
     */
    public final void replyComment(IMTweet.commentInfo comment, int tweetId, int operate_type, int operatedCommentId, String commentContent, int request_type, int tag) {
        IMTweet.IMOperateCommentReq req = null;

        // Example: an operatedCommentId of 0 builds the request without the replied-to field,
        // while 57 sets that field to 57. Both forms share command 3063 with operateComment.
        if (operatedCommentId == 0) {
            req = IMTweet.IMOperateCommentReq.newBuilder().setCommentContent(commentContent).setTweetId(tweetId).setOperateType(operate_type).setRequestType(request_type).build();
        } else {
            req = IMTweet.IMOperateCommentReq.newBuilder().setCommentContent(commentContent).setTweetId(tweetId).setOperateType(operate_type).setOperatedCommentId(operatedCommentId).setRequestType(request_type).build();
        }
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3063, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        // The comment object and tag are not sent; they only go to CommentOperateCallback.
        ITTDataCallback callback = new CommentOperateCallback(this, request_type, operate_type, tag, comment);
        sendRequest(data, callback);
    }

    /**
     * 发布普通帖子，有定位时带上经纬度
     */
    public final void publishTweet(String content, String images, int channelId) {
        IMTweet.IMOperateTweetReq req = null;
        int tweetType = 1;
        int requestType = 1;
        // IdRange is used here as a point: start holds the longitude and end holds the latitude,
        // as the setters below show. When there is no location, both coordinates are left unset.
        UserPacket2.UserRequest.IdRange place = TTLocationManager.getInstance().getLocationPoint();
        if (place == null) {
            // Plain posts send topline flag 2. publishBidTweet sends 1 together with bid info.
            req = IMTweet.IMOperateTweetReq.newBuilder().setTweetContent(content).setTweetImage(images).setOperateType(requestType).setTweetType(tweetType).setToplineFlag(2)
                    .setChannelId(channelId).build();
        } else {
            req = IMTweet.IMOperateTweetReq.newBuilder().setTweetContent(content).setTweetImage(images).setOperateType(requestType).setTweetType(tweetType).setTweetLatitude(place.end).setTweetLongitude(place.start).setToplineFlag(2)
                    .setChannelId(channelId).build();
        }
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3059, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        // Replies go to OperateTweetCallback, while bid posts go to CreateTweetCallback.
        ITTDataCallback callback = new OperateTweetCallback(this);
        sendRequest(data, callback);
    }

    /**
     * 发布竞价帖子，有定位时带上经纬度
     */
    public final void publishBidTweet(String content, String images, IntRange bidInfo) {
        IMTweet.IMOperateTweetReq req = null;
        int tweetType = 1;
        int requestType = 1;
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        UserPacket2.UserRequest.IdRange place = TTLocationManager.getInstance().getLocationPoint();
        if (place == null) {
            // The bid's IntRange carries the price in start and the topline time in end. For
            // example, start 100 and end 3600 send price 100 and topline time 3600.
            req = IMTweet.IMOperateTweetReq.newBuilder().setTweetContent(content).setTweetImage(images).setOperateType(requestType).setTweetType(tweetType).setBidInfo(IMTweet.bidTopLineInfo.newBuilder().setPrice(bidInfo.start).setToplineTime(bidInfo.end).build()).setToplineFlag(1).build();
        } else {
            req = IMTweet.IMOperateTweetReq.newBuilder().setTweetContent(content).setTweetImage(images).setOperateType(requestType).setTweetType(tweetType).setBidInfo(IMTweet.bidTopLineInfo.newBuilder().setPrice(bidInfo.start).setToplineTime(bidInfo.end).build()).setTweetLatitude(place.end).setTweetLongitude(place.start).setToplineFlag(1).build();
        }

        ProtobufPacket protobufPacket = new ProtobufPacket(3059, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        // On success, CreateTweetCallback sets the login user's balance from the answer and
        // broadcasts the create result.
        ITTDataCallback callback = new CreateTweetCallback(this);
        sendRequest(data, callback);
    }


    /**
     * 注册 3106 推送的监听
     */
    public final void subscribeTweetUpdates() {
        // Example: "3" + "3106" + "0" gives the key "331060", under which TTService holds the
        // callback for these pushes.
        String monitorKey = String.valueOf(3) + String.valueOf(3106) + String.valueOf(0);
        ITTDataCallback callback = new ToplineStatusNotifyCallback(this);
        // If no service is bound, nothing is registered and the call has no effect.
        if (mRemoteService != null) {
            ((TTService) mRemoteService).setCallback(monitorKey, callback);
        }
    }

    /**
     * 注册 3112 推送的监听
     */
    public final void subscribeServerNotify() {
        // Built the same way, this gives the key "331120".
        String monitorKey = String.valueOf(3) + String.valueOf(3112) + String.valueOf(0);
        ITTDataCallback callback = new NewCommentNotifyCallback(this);
        if (mRemoteService != null) {
            ((TTService) mRemoteService).setCallback(monitorKey, callback);
        }
    }

    /**
     * 获取指定帖子的红包列表
     */
    public final void getPrizeListForTweet(int tweetId) {
        // Uses the same command, 3113, as getPrizeList, but names one post and is answered by
        // GetPrizeListCallback.
        IMPrize.IMGetPrizeListReq req = IMPrize.IMGetPrizeListReq.newBuilder().setTweetId(tweetId).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3113, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new GetPrizeListCallback(this);
        sendRequest(data, callback);
    }

    /**
     * 获取红包列表，结果交给调用方的回调处理
     */
    public final void getPrizeList(ITTDataCallback callback) {
        // No tweet id is set, and the caller's callback gets the reply as it arrives.
        IMPrize.IMGetPrizeListReq req = IMPrize.IMGetPrizeListReq.newBuilder().build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3113, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        sendRequest(data, callback);
    }

    /**
     * 上报领取红包的结果
     *
     * @param prizeInfo
     * @param callback
     */
    public final void reportPrizeResult(IMPrize.prizeInfo prizeInfo, ITTDataCallback callback) {
        // The caller's callback receives the reply; nothing in this method touches the caches.
        IMPrize.IMReportPrizeResultReq req = IMPrize.IMReportPrizeResultReq.newBuilder().setPrizeInfo(prizeInfo).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket packet = new ProtobufPacket(3115, loginUserId, req, (byte) 0);
        byte[] bytes = packet.toBytes();
        sendRequest(bytes, callback);
    }

    /**
     * 获取用户的礼物列表
     *
     * @param userId      用户id
     */
    public final void getUserGifts(int userId, int operateType, int giftSeqNo, boolean isRefresh) {
        // giftSeqNo is sent as the minimum sequence number, so a later page starts from the
        // caller's value.
        IMPrize.IMGetUserGiftsBatchReq req = IMPrize.IMGetUserGiftsBatchReq.newBuilder().setOperateType(operateType).setGiftSeqNoMin(giftSeqNo).setUserId(userId).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket packet = new ProtobufPacket(3139, loginUserId, req, (byte) 0);
        byte[] input = packet.toBytes();
        // A refresh replaces the cached gifts; a load of older ones appends to them.
        ITTDataCallback callback = new GiftListCallback(this, operateType, !isRefresh);
        sendRequest(input, callback);
    }

    /**
     * 购买并赠送礼物
     *
     * @param giftExchangeInfo
     * @param callback
     */
    public final void exchangeGift(IMPrize.GiftExchangeInfo giftExchangeInfo, final GiftExchangeCallback callback, int exchange_type) {


        // exchange_type is not put in the request; it only goes to SendGiftCallback, along with
        // the caller's callback and the exchange info.
        IMPrize.IMUserBuyAndSendGiftReq req = IMPrize.IMUserBuyAndSendGiftReq.newBuilder().setGiftInfo(giftExchangeInfo).build();

        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket packet = new ProtobufPacket(3137, loginUserId, req, (byte) 0);
        byte[] input = packet.toBytes();
        ITTDataCallback sendCallback = new SendGiftCallback(this, callback, giftExchangeInfo, exchange_type);
        sendRequest(input, sendCallback);
    }

    /**
     * 获取全部礼物列表
     */

    public final void getAllGifts() {
        // The update time is always 0, so every call sends the same request.
        IMPrize.IMGetAllGiftsListReq req = IMPrize.IMGetAllGiftsListReq.newBuilder().setUpdateTime(0).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket packet = new ProtobufPacket(3135, loginUserId, req, (byte) 0);
        byte[] input = packet.toBytes();
        ITTDataCallback callback = new GetAllGiftsCallback(this);
        sendRequest(input, callback);
    }

    /**
     * 获取频道列表
     */
    public final void getChannelList() {
        // The request is sent empty; GetChannelListCallback handles the reply.
        IMTweet.IMGetChannelListReq req = IMTweet.IMGetChannelListReq.newBuilder().build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3121, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new GetChannelListCallback(this);
        sendRequest(data, callback);
    }

    /**
     * 获取用户的竞价帖子状态
     */
    public final void getBidToplineStatus() {
        IMTweet.IMGetUserBidToplineStatusReq req = IMTweet.IMGetUserBidToplineStatusReq.newBuilder().build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3107, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new MyBidToplineCallback(this);
        sendRequest(data, callback);
    }

    /**
     * 把竞价帖子状态存成系统消息，回复确认，并发送收到消息的广播
     */
    protected final void handleBidToplineStatus(IMTweet.BidToplineStatus bidToplineStatus, int tweetId) {
        // The status's tweet id becomes the sequence number and the int argument becomes the
        // message time. handleBidToplineStatuses passes its time value in that argument.
        Messages message = new Messages();
        message.setSeqNo(bidToplineStatus.getTweetId());
        message.setTime(tweetId);
        // Message type 10 and chat type 3, with 88888 as target, sender and session, file every
        // status in one fixed session. The broadcast at the end names the same session id, so
        // these values must change together.
        message.setMsgType(10);
        message.setTargetId(88888);
        ContactCache loginInstance = ContactCache.getInstance();
        message.setOwnerId(loginInstance.getLoginUserId());
        message.setSenderId(88888);
        message.setChatType(3);
        message.setSessionId(88888);
        message.setDetail(CommonUtils.bidStatusToString(bidToplineStatus));
        UserDbManager.getInstance().addMessage(message);
        MessageCache.getInstance().addUserMessage(message, false, true);
        int tweet_id = bidToplineStatus.getTweetId();

        // The ack names the tweet from the status and is sent for every status, whatever its
        // state.
        IMTweet.IMGetUserBidToplineStatusAckReq getAckReq = IMTweet.IMGetUserBidToplineStatusAckReq.newBuilder().setTweetId(tweet_id).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3109, loginUserId, getAckReq, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new BidToplineAckCallback(this);
        sendRequest(data, callback);


        // Only status 2 adds the topline price to the user's points and broadcasts a user-info
        // change. For example, a status 2 with price 50 adds 50 points.
        if (bidToplineStatus.getBidToplineStatus() == 2) {
            int amount = bidToplineStatus.getToplinePrice();
            ContactCache.getInstance().addUserPoints(amount, ctx);
            Intent mIntent = new Intent("com.telvivio.aoeququ.imlib.action.user.info.change");
            ctx.sendBroadcast(mIntent);
        }
        // A notification is raised when the app is in the background, the keyguard is locked, or
        // the state flag is anything other than 88888. A foreground, unlocked app whose state flag
        // is 88888 gets only the broadcast below.
        if (!CommonUtils.isAppInForeground((ctx)) || CommonUtils.isKeyguardLocked(ctx) || 88888 != ContactCache.getInstance().getStateFlag()) {
            CommonUtils.notifyNewMessage(ctx);
        }
        // Sent for every status, after the notification check, with is_online_message set to true.
        Intent Broadcast = new Intent("com.telvivio.aoeququ.imlib.action.msg.recv");
        Broadcast.putExtra("session_id", 88888);
        Broadcast.putExtra("is_online_message", true);
        ctx.sendBroadcast(Broadcast);
    }

    /**
     * 逐个处理竞价帖子状态
     *
     * @param bidToplineStatuses
     */
    protected final void handleBidToplineStatuses(List<IMTweet.BidToplineStatus> bidToplineStatuses, int time) {
        // Each status gets the same time value. An empty list sends no ack and no broadcast.
        for (int i = 0; i < bidToplineStatuses.size(); i++) {
            handleBidToplineStatus(bidToplineStatuses.get(i), time);
        }
    }

    /**
     * 签到
     */
    public final void signIn(int operate_type) {
        IMLogin.IMLoginSignInReq req = IMLogin.IMLoginSignInReq.newBuilder().setOperateType(
                operate_type).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3103, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        // operate_type is both sent in the request and given to SignInCallback.
        ITTDataCallback callback = new SignInCallback(this, operate_type);
        sendRequest(data, callback);
    }

    /**
     * 获取支付订单
     *
     * @param max_order
     * @param islookpay
     */
    public final void getPayOrderList(String max_order, boolean islookpay) {
        // The max_order string is sent as the minimum order number. islookpay is passed only to
        // PayOrderListCallback.
        IMPay.IMClientQueryPayOrderListReq req = IMPay.IMClientQueryPayOrderListReq.newBuilder().setOrderNumberMin(max_order).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3165, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new PayOrderListCallback(this, islookpay);
        sendRequest(data, callback);
    }

    /**
     * 获取最新的评论或被赞消息
     */
    public final void getNewPraisedOrComments(int timestamp, int operate_type, boolean islookpay) {
        // timestamp goes in as the minimum local cache id, and operate_type as the type that
        // AboutMeCallback checks on the reply (1 for praises, 2 for comments). islookpay true
        // makes that callback replace the cached notifies instead of adding to them.
        IMTweet.IMGetNewPraisedOrCommentReq req = IMTweet.IMGetNewPraisedOrCommentReq.newBuilder().setLocalCacheidMin(timestamp).setType(operate_type).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3119, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new AboutMeCallback(this, islookpay);
        sendRequest(data, callback);
    }

    /**
     * Returns the list that AboutMeCallback last stored for a type 2 reply, or null if none has
     * been stored.
     */
    public final List<IMTweet.CommentNotifyMessage> getCommentNotifyMessages() {
        return commentNotifyMessages;
    }

    /**
     * Returns the list that AboutMeCallback last stored for a type 1 reply, or null if none has
     * been stored.
     */
    public final List<IMTweet.PraisedNotifyMessage> getPraisedNotifyMessages() {
        return praisedNotifyMessages;
    }

    /**
     * 举报
     *
     * @param type
     * @param operate_object
     * @param reason
     */
    public final void reportComplaint(int type, int operate_object, String reason) {
        // operate_object is sent as the reported object and reason as the explanation text.
        IMLogin.IMReportAndComplaintsReq req = IMLogin.IMReportAndComplaintsReq.newBuilder().setReportType(type).setReportObject(operate_object).setExplanation(reason).build();
        int loginUserId = ContactCache.getInstance().getLoginUserId();
        ProtobufPacket protobufPacket = new ProtobufPacket(3117, loginUserId, req, (byte) 0);
        byte[] data = protobufPacket.toBytes();
        ITTDataCallback callback = new ReportComplaintCallback(this);
        sendRequest(data, callback);
    }

    private void sendRequest(byte[] input, ITTDataCallback callback) {
        // If the service is not bound, the request is dropped and the callback is never passed on,
        // so no reply or timeout can reach it.
        TTService scDataTransfer = (TTService) mRemoteService;
        if (scDataTransfer != null) {

            scDataTransfer.enqueueBinary(input, callback, 4);
        }
    }
}
