/*
 * Builds and sends instant-message, payment and contact requests as protobuf packets, and stores
 * and dispatches the messages and commands the server pushes back. Outgoing messages are first
 * cached and saved, then uploaded if they have a file, encoded and queued on the bound TTService
 * with a callback that gets the request index. Incoming online and offline messages are checked
 * against the database for duplicates before they are stored, acknowledged, turned into
 * notifications and announced by broadcast. Server commands of msgType 9 are parsed into an
 * AckDetail and applied to ContactCache by dispatchCommand. Every outgoing call is dropped without
 * error while no remote service is bound.
 */
package com.telvivio.aoeququ.imlib;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.GiftCache;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.entity.GroupMember;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.packet.AckPacket;
import com.telvivio.aoeququ.imlib.packet.AckPacket.AckBody;
import com.telvivio.aoeququ.imlib.packet.AckPacket.AckRequest.AckDetail;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.imlib.packet.StatusPacket;
import com.telvivio.aoeququ.imlib.packet.UserPacket;
import com.telvivio.aoeququ.imlib.packet.UserPacket.UserPacketBody.ContactInfo;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.protobuf.IMMessage;
import com.telvivio.aoeququ.protobuf.IMPay;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide manager reached through getInstance; it keeps its own state only in the two message
 * maps and the public fields, and leaves everything else to the cache and database singletons.
 */
public final class TTMessageManager  extends BaseManager implements TTServiceHelper.OnIMServiceListner{

    private TTMessageManager() {
    }

    /**
     * Created on first use and never replaced, so every caller shares the same maps.
     */
    private static TTMessageManager instance;

    /**
     * Lazy creation with no locking; two threads calling this at the same moment before the first
     * assignment could each get a separate instance.
     */
    public static TTMessageManager getInstance() {
        if (instance == null) {
            instance = new TTMessageManager();

        }

        return instance;
    }

    /**
     * Outgoing messages keyed by their kind value, which is also the random number sent with the
     * request and the index handed to MessageAckCallback. Entries are removed only by reset() in
     * the code shown here.
     */
    @SuppressLint("UseSparseArrays")
    HashMap<Integer, Messages> sentMessages = new HashMap<Integer, Messages>();
    /**
     * Incoming media messages of type 2 or 3 from the online path, keyed by sequence number and
     * stored just before their file download starts.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Messages> receivedMessages = new HashMap<Integer, Messages>();
    public boolean loaded = false;

    public IMPay.PayOrderInfo payOrderInfo = null;

    @Override
    public void onIMServiceConnected() {
    }

    /**
     * Clears only the two message maps; loaded and payOrderInfo keep their values.
     */
    @Override
    public void reset() {
        sentMessages.clear();
        receivedMessages.clear();
    }

    /**
     * 发送消息 文件上传失败时返回 -1
     */
    public Integer sendMessage(Messages message) {

        // When isRead is false the message gets a new subType from getLastMessageId, a zero seqNo
        // and a new random kind. When isRead is true all three keep their old values, so the same
        // kind is tracked and sent again.
        if (!message.isRead) {
            int lastKind = CommonUtils.getLastMessageId(message);
            message.subType = lastKind;
            message.setSeqNo(0);

            message.kind = CommonUtils.randomInt();
        }
        // make recond ack
        UnackMessageManager.getInstance().addUnack(message);
        // A zero subType is only logged; the send goes on regardless.
        if (message.subType == 0) {
            Logger2.error("TTMesaageManager#get an preSeqNo = 0 message");
        }

        // The message is put into the in-memory cache before any upload, so it is already there
        // while a file upload blocks this thread.
        if (!message.isRead) {
            if (message.getChatType() == 1) {
                MessageCache.getInstance()
                        .addGroupMessage(message, true, true);
            } else {
                MessageCache.getInstance()
                        .addUserMessage(message, true, true);
            }
        }

        // Every type except 1 goes through the file upload, and an empty result from
        // uploadMessageFile counts as a failure.
        if (message.getMsgType() != 1) {

            String text = TTFileManeger.getInstance().uploadMessageFile(message);
            // On failure the message is still saved to the cache and the database, and its unack
            // entry is cleared by kind, so it is never sent and never retried from the unack list.
            if (TextUtils.isEmpty(text)) {
                if (!message.isRead) {
                    if (message.getChatType() == 1) {
                        MessageCache.getInstance()
                                .updateGroupMessage(message);
                        UserDbManager.getInstance()
                                .addGroupMessage(message);
                    } else {
                        MessageCache.getInstance()
                                .updateUserMessage(message);
                        UserDbManager.getInstance().addMessage(message);
                    }
                }

                UnackMessageManager.getInstance().ack(message.kind);
                return -1;
            }
            // The upload result replaces the detail and is then read field by field when the media
            // part is built below.
            message.setDetail(text);
        }

        // A message with isRead false is inserted as a new row; one with isRead true only has its
        // stored content updated.
        if (!message.isRead) {
            if (message.getChatType() == 1) {
                MessageCache.getInstance()
                        .updateGroupMessage(message);
                UserDbManager.getInstance()
                        .addGroupMessage(message);
            } else {
                MessageCache.getInstance()
                        .updateUserMessage(message);
                UserDbManager.getInstance().addMessage(message);
            }
        } else {
            if (message.getChatType() == 1) {
                MessageCache.getInstance()
                        .updateGroupMessage(message);
                UserDbManager.getInstance()
                        .updateGroupMessageContent(message);
            } else {
                MessageCache.getInstance()
                        .updateUserMessage(message);
                UserDbManager.getInstance().updateMessageContent(message);
            }
        }

        // The sender id is taken from targetId and the receiver id from ownerId. The first build()
        // is what gets sent for any type other than 1 to 4, with no text or media part.
        IMMessage.MsgInfo.Builder msgBuilder = IMMessage.MsgInfo
                .newBuilder().setFromId(message.getTargetId())
                .setIsGroupMsg(message.getChatType())
                .setToId(message.getOwnerId()).setMsgType(message.getMsgType());
        IMMessage.MsgInfo msg = msgBuilder.build();
        if (message.getMsgType() == 1) {
            msgBuilder.setMsgText(message.getDetail());
            msg = msgBuilder.build();

        } else if (message.getMsgType() == 2
                || message.getMsgType() == 3
                || message.getMsgType() == 4) {

            // Detail fields 0, 1 and 2 give the task id, the file name and the file size. A size
            // field that is not a number makes Integer.valueOf throw NumberFormatException out of
            // sendMessage, after the message has already been saved.
            IMMessage.MultiMediaMsg.Builder mediaMsgBuilder = IMMessage.MultiMediaMsg.newBuilder()
                    .setFileName(
                            CommonUtils.getFieldAt(message.getDetail(), 1))
                    .setTaskId(CommonUtils.getFieldAt(message.getDetail(), 0))
                    .setFileSize(
                            Integer.valueOf(CommonUtils.getFieldAt(
                                    message.getDetail(), 2)));
            IMMessage.MultiMediaMsg mediaMsg = mediaMsgBuilder.build();

            // Type 3 also reads detail field 3 as the audio length and rebuilds the media message
            // with it.
            if (message.getMsgType() == 3) {
                mediaMsg = mediaMsg.toBuilder()
                        .setAudioTimeLength(Integer.valueOf(CommonUtils.getFieldAt(message.getDetail(), 3))).build();
            }
            msgBuilder.setMediaMsg(mediaMsg);
            msg = msgBuilder.build();
        }

        // The kind value doubles as the request index, so MessageAckCallback can find the entry
        // that is stored in sentMessages on the next line.
        int requestIndex = message.kind;

        // The message is stored before it is queued, so a callback that fires quickly can still
        // look it up.
        sentMessages.put(message.kind, message);

        IMMessage.IMClientSendMsgToServerReq sendMsgReq = IMMessage.IMClientSendMsgToServerReq
                .newBuilder().setMsgInfo(msg)
                .setRandomNumber(message.kind).build();

        ProtobufPacket packet = new ProtobufPacket(
                3141,
                ContactCache.getInstance().getLoginUserId(), sendMsgReq, (byte) 0);

        // Priority 1 is used here, as in the other protobuf requests in this class; if the service
        // is not bound, the packet is dropped without any error.
        sendToService(packet.toBytes(),
                new MessageAckCallback(TTMessageManager.this, requestIndex), 1);
        // The broadcast goes out as soon as the packet is queued, without waiting for the server
        // ack.
        ctx.sendBroadcast(new Intent("com.telvivio.aoeququ.imlib.action.recentcontact_change"));
        // Null means the packet was queued, and -1 means the upload failed; AysncSendFile drops
        // either result.
        return null;
    }

    /**
     * 申请订单
     */
    public void requestPayOrder(int payType, int commodityId) {
        // The quantity is fixed at 1, and payType is passed to ApplyOrderCallback so the reply can
        // be matched to the payment method.
        IMPay.IMClientRequsetOrderInfoReq req = IMPay.IMClientRequsetOrderInfoReq
                .newBuilder()
                .setCommodityId(commodityId)
                .setCommodityNum(1)
                .setPayType(payType)
                .setUserId(ContactCache.getInstance().getLoginUserId())
                .build();

        ProtobufPacket packet = new ProtobufPacket(
                3161,
                ContactCache.getInstance().getLoginUserId(), req, (byte) 0);
        sendToService(packet.toBytes(),
                new ApplyOrderCallback(TTMessageManager.this, payType), 1);
    }

    /**
     * 异步发送带文件的消息
     */
    public void sendFileAsync(Messages message, boolean isRead) {
        // The flag is set on the caller's object before the task starts, so sendMessage picks the
        // new-message or resend branch from this value.
        message.isRead = isRead;
        new AysncSendFile().execute(message);
    }

    /**
     * Runs sendMessage off the calling thread, so the file upload and the database writes do not
     * block it; it has no onPostExecute, so the result is dropped.
     */
    public class AysncSendFile extends AsyncTask<Messages, Integer, Integer> {

        @Override
        protected Integer doInBackground(Messages... message) {

            Messages msg = message[0];

            return sendMessage(msg);
        }
    }

    /**
     * Sends the order number given by the caller, and QueryPayResultCallback handles the reply.
     */
    public void queryPayResult(String orderNumber) {
        IMPay.IMClientQueryPayResultReq req = IMPay.IMClientQueryPayResultReq
                .newBuilder().setOrderNumber(orderNumber).build();

        ProtobufPacket packet = new ProtobufPacket(
                3163,
                ContactCache.getInstance().getLoginUserId(), req, (byte) 0);

        sendToService(packet.toBytes(),
                new QueryPayResultCallback(TTMessageManager.this), 1);
    }

    /**
     * 异步接受消息
     */
    public void receiveProtoAsync(byte[] body) {
        // Each call starts its own AsyncTask, so the incoming bodies are parsed one at a time in
        // the order they arrive.
        new AsysRecieveByProtoTask().execute(body);
    }

    /**
     * 接受消息 同步模式
     */
    public class AsysRecieveByProtoTask extends
            AsyncTask<byte[], Integer, Integer> {

        /**
         * Decodes a server push into MsgInfo, stores it through receiveOnlineMessage, and starts a
         * file download for media types.
         */
        @Override
        protected Integer doInBackground(byte[]... body) {
            // Any exception, from parsing or from the storing steps, is logged and swallowed, so a
            // bad packet stops only its own task.
            try {

                ProtobufPacket protobufPacket = new ProtobufPacket();

                IMMessage.IMServerSendMsgToClientReq res = IMMessage.IMServerSendMsgToClientReq
                        .parseFrom(ProtobufPacket.decodeBody(body[0]));
                // dissect message
                IMMessage.MsgInfo msgInfo = res.getMsgInfo();
                Messages message = receiveOnlineMessage(msgInfo);

                // Types 2 and 3 are never mapped to null by receiveOnlineMessage, so getSeqNo is
                // safe here. A duplicate message is returned as well, so its file is downloaded
                // again.
                if (msgInfo.getMsgType() == 2
                        || msgInfo.getMsgType() == 3) {
                    receivedMessages.put(message.getSeqNo(), message);
                    TTFileManeger.getInstance().downloadMessageFile(message);
                }

            } catch (Exception e) {
                Logger2.error("recieve message by proto ,can deal it :" + e.toString());
            }
            return null;
        }

    }

    // 保存在线消息并回执 需要时提醒
    private Messages receiveOnlineMessage(IMMessage.MsgInfo msgInfo) {
        // Returns the parsed message, or null for a type other than 1, 2, 3, 8 or 9. A message
        // whose type is known is returned even if it turns out to be a duplicate or is held as
        // pending.
        Messages message = null;
        boolean needShowNoti = false;

        message = new Messages(msgInfo);
        // Types 1, 2, 3 and 8 always raise a notification; whether type 9 does depends on the
        // command it carries.
        if (msgInfo.getMsgType() == 1) {
            message.setDetail(msgInfo.getMsgText());
            needShowNoti = true;
        } else if (msgInfo.getMsgType() == 2
                || msgInfo.getMsgType() == 3) {
            message.setMediaInfo(msgInfo.getMediaMsg());
            needShowNoti = true;
        } else if (msgInfo.getMsgType() == 9) {
            // The command is dispatched after the duplicate check below.
            message.setCommandInfo(msgInfo.getCommandMsg());
            AckDetail ackDetail = CommonUtils.parseFriendChange(message
                    .getDetail());
            // A command of sequence 5, or a pending group join as judged by isPendingGroupJoin, is
            // stored without a notification.
            if (ackDetail.sequence != 5 && !isPendingGroupJoin(msgInfo.getToId(), ackDetail)) {
                needShowNoti = true;
            }
        } else if (msgInfo.getMsgType() == 8) {
            message.setGiftInfo(msgInfo.getGiftMsg());
            Logger2.info("recieve gift + " + message.getDetail());
            needShowNoti = true;
        } else {
            // An unknown type is neither stored nor acknowledged.
            return null;
        }
        // A message already in the database returns at once, so a redelivery is not acked again,
        // is not dispatched again and raises no notification. A group flag other than 0 or 1 skips
        // both storage and the ack.
        if (msgInfo.getIsGroupMsg() == 1) {
            // no notification
            if (UserDbManager.getInstance().hasGroupMessage(
                    message)) {
                Logger2.error("recieve group message exit , groupid : " + message.getTargetId() + "; fromId : " + message.getSenderId()
                        + "; content : " + message.getDetail());
                return message;
            }
            UserDbManager.getInstance().addGroupMessage(message);
            // The ack sends back this message's own sequence number, with the offline flag set to
            // 0.
            sendMsgAck(msgInfo.getFromId(), msgInfo.getToId(), msgInfo.getMsgSeqNo(), msgInfo.getIsGroupMsg(), 0);
        } else if (msgInfo.getIsGroupMsg() == 0) {
            if (UserDbManager.getInstance().hasFriendMessage(message)) {
                Logger2.error("recieve user message exit , userid : " + message.getTargetId() + "; fromId : " + message.getSenderId()
                        + "; content : " + message.getDetail());
                return message;
            }
            UserDbManager.getInstance().addMessage(message);
            sendMsgAck(msgInfo.getFromId(), msgInfo.getToId(), msgInfo.getMsgSeqNo(), msgInfo.getIsGroupMsg(), 0);
        }
        // The command runs only after the first successful store, so one redelivered command is
        // never applied twice.
        if (msgInfo.getMsgType() == 9) {
            dispatchCommand(CommonUtils.parseFriendChange(message.getDetail()));
        }

        // 收到对方新消息通知
        if (needShowNoti) {
            // Before the message is cached for display, the ack state is set to 103 and the detail
            // is replaced by its third field.
            message.setAckState(103);
            message.setDetail(CommonUtils.parseThirdField(message.getDetail()));
            // If the group is in neither the main cache nor the backup cache, the message is held
            // as pending, the group details are requested, and the method returns without a
            // notification or broadcast.
            if (msgInfo.getIsGroupMsg() == 1) {
                // 群不在本地 或发送者不在群成员中时 获取群详情
                GroupInfo group = ContactCache.getInstance().getGroup(msgInfo.getToId());
                if (group == null && ContactCache.getInstance().getBackupGroup(msgInfo.getToId()) == null) {
                    Logger2.error("TTMessageManager#recieveUnreadMessage#recieve error group messsage");
                    MessageCache.getInstance().addPendingGroupMessage(message);
                    UserManager.getInstance().getGroupDetail(message.getTargetId(), false, false);
                    return message;

                } else if (!isSenderInGroup(message)) {
                    // A sender missing from the cached member list only triggers a refresh of the
                    // group details; the message is still shown.
                    UserManager.getInstance().getGroupDetail(msgInfo.getToId(), false, false);
                }

                // A group command that needs a notification is held as pending behind a group
                // details refresh instead of being cached for display.
                if (message.getMsgType() == 9) {
                    MessageCache.getInstance().addPendingGroupMessage(message);
                    UserManager.getInstance().getGroupDetail(message.getTargetId(), false, false);
                    return message;
                }
                MessageCache.getInstance().addGroupMessage(
                        message, false, true);
            } else if (msgInfo.getIsGroupMsg() == 0) {
                // A one-to-one message addressed to another user has already been stored and
                // acked, but it is not cached or announced.
                if (msgInfo.getToId() != ContactCache.getInstance().getLoginUserId()) {
                    Logger2.error("TTMessageManager#recieveUnreadMessage#recieve error user messsage not for me");
                    return message;
                }
                // 获取发送者用户资料信息
                if (ContactCache.getInstance().getUser(msgInfo.getFromId()) == null
                        && ContactCache.getInstance().getBackupUser(msgInfo.getFromId()) == null) {
                    MessageCache.getInstance().addPendingUserMessage(message);
                    UserManager.getInstance().getUserDetail(msgInfo.getFromId(), false);
                    sendMsgAck(msgInfo.getFromId(), msgInfo.getToId(), msgInfo.getMsgSeqNo(), msgInfo.getIsGroupMsg(), 0);
                    return message;
                }
                MessageCache.getInstance().addUserMessage(
                        message, false, true);
            }

            // 不在前台、锁屏或不在当前会话时提醒新消息
            MessageNotifier.getInstance().showNotification(message, true);
            // The notification was already shown above; notifyNewMessage also runs when the app is
            // in the background, the screen is locked, or the session differs from the current
            // state flag.
            if (!CommonUtils.isAppInForeground(ctx) || CommonUtils.isKeyguardLocked(ctx)
                    || message.getSessionId() != ContactCache.getInstance().getStateFlag()) {
                CommonUtils.notifyNewMessage(ctx);
            }
            // The is_online_message extra lets receivers tell this broadcast apart from the
            // offline one, which does not set it.
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.msg.recv");
            intent.putExtra("session_id", message.getTargetId());
            intent.putExtra("is_online_message", true);
            ctx.sendBroadcast(intent);
        }
        return message;
    }

    /**
     * 处理离线消息 每个会话回执最大的消息序号
     */
    public void handleOfflineMessages(List<IMMessage.MsgInfo> msgInfos) {
        // Acks are sent per run of consecutive messages that share fromId, isGroupMsg and toId,
        // each with the largest sequence number in the run. For A3, A5, B2, A7 the acks go out as
        // A 5, then B 2, then A 7. Messages that saveOfflineMessage rejects do not count toward
        // any run.
        if (msgInfos.isEmpty()) {
            Logger2.error("no msg recieve");
        } else {
            // The zero values act as a sentinel that matches no sender. A saved message whose
            // fromId, isGroupMsg and toId are all 0 would still match them and be folded into that
            // state.
            int maxSeqNo = 0;
            int toId = 0;
            int isGroupMsg = 0;
            int fromId = 0;
            for (IMMessage.MsgInfo msgInfo : msgInfos) {
                if (!saveOfflineMessage(msgInfo)) {
                    continue;
                }
                if (fromId == msgInfo.getFromId() && isGroupMsg == msgInfo.getIsGroupMsg() && toId == msgInfo.getToId()) {
                    if (maxSeqNo < msgInfo.getMsgSeqNo()) {
                        maxSeqNo = msgInfo.getMsgSeqNo();
                    }
                    continue;
                }
                // A new key closes the previous run and acks it; the check on fromId skips the ack
                // before the first run.
                if (fromId != 0) {
                    sendMsgAck(fromId, toId, maxSeqNo, isGroupMsg, 1);
                }
                fromId = msgInfo.getFromId();
                isGroupMsg = msgInfo.getIsGroupMsg();
                toId = msgInfo.getToId();
                maxSeqNo = msgInfo.getMsgSeqNo();
            }
            // Only the last run is acked here, and the broadcast names only the last sender's
            // session, even when the batch held several senders.
            if (fromId != 0) {
                sendMsgAck(fromId, toId, maxSeqNo, isGroupMsg, 1);
                Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.msg.recv");
                intent.putExtra("session_id", fromId);
                ctx.sendBroadcast(intent);
                if (!CommonUtils.isNotificationSuppressed()) {
                    CommonUtils.notifyNewMessage(ctx);
                }
            }
        }
    }

    // 保存一条离线消息 返回是否需要回执
    private boolean saveOfflineMessage(IMMessage.MsgInfo msgInfo) {
        // Returns false for null input, an unknown type or a message already stored, so the caller
        // skips the ack; otherwise it returns true. A group flag other than 0 or 1 is not stored
        // but still returns true.
        if (msgInfo == null) {
            return false;
        }
        Messages message = new Messages(msgInfo);
        if (msgInfo.getMsgType() == 1) {
            message.setDetail(msgInfo.getMsgText());
        } else if (msgInfo.getMsgType() == 2
                || msgInfo.getMsgType() == 3) {
            message.setMediaInfo(msgInfo.getMediaMsg());
        } else if (msgInfo.getMsgType() == 9) {
            message.setCommandInfo(msgInfo.getCommandMsg());
            // Type 9 is dispatched once, after the duplicate check.
        } else if (msgInfo.getMsgType() == 8) {
            message.setGiftInfo(msgInfo.getGiftMsg());
        } else {
            return false;
        }
        // Duplicates are checked the same way as online messages, but no ack is sent per message;
        // the caller acks whole runs.
        if (msgInfo.getIsGroupMsg() == 1) {
            if (UserDbManager.getInstance().hasGroupMessage(message)) {
                return false;
            }
            UserDbManager.getInstance().addGroupMessage(message);
        } else if (msgInfo.getIsGroupMsg() == 0) {
            if (UserDbManager.getInstance().hasFriendMessage(message)) {
                return false;
            }
            UserDbManager.getInstance().addMessage(message);
        }
        boolean needShowNoti;
        // Type 9 is dispatched at once, whether or not it raises a notification. Every other type
        // always raises one.
        if (msgInfo.getMsgType() == 9) {
            AckDetail ackDetail = CommonUtils.parseFriendChange(message.getDetail());
            needShowNoti = ackDetail.sequence != 5 && !isPendingGroupJoin(msgInfo.getToId(), ackDetail);
            dispatchCommand(ackDetail);
        } else {
            needShowNoti = true;
        }
        if (needShowNoti) {
            MessageNotifier.getInstance().showNotification(message, false);
            // Unlike the online path, group messages are added to the display cache before the
            // group is checked. An unknown group then also gets a pending copy and a details
            // request with the first flag set to true.
            if (msgInfo.getIsGroupMsg() == 1) {
                if (!isSenderInGroup(message)) {
                    UserManager.getInstance().getGroupDetail(msgInfo.getToId(), true, false);
                }
                MessageCache.getInstance().addGroupMessage(message, false, true);
                if (ContactCache.getInstance().getGroup(msgInfo.getToId()) == null
                        && ContactCache.getInstance().getBackupGroup(msgInfo.getToId()) == null) {
                    MessageCache.getInstance().addPendingGroupMessage(message);
                    UserManager.getInstance().getGroupDetail(msgInfo.getToId(), true, false);
                    return true;
                }
            } else if (msgInfo.getIsGroupMsg() == 0) {
                // A message from an unknown sender returns early, so it skips the ack state update
                // and the file download below.
                if (ContactCache.getInstance().getUser(msgInfo.getFromId()) == null
                        && ContactCache.getInstance().getBackupUser(msgInfo.getFromId()) == null) {
                    MessageCache.getInstance().addPendingUserMessage(message);
                    UserManager.getInstance().getUserDetail(msgInfo.getFromId(), false);
                    return true;
                }
                MessageCache.getInstance().addUserMessage(message, false, true);
            }
        }
        // Types 2, 3 and 8 reach this point only when their group or sender is known, and only
        // then does their file download start.
        if (message.getMsgType() != 1 && message.getMsgType() != 9) {
            message.setAckState(103);
            TTFileManeger.getInstance().downloadMessageFile(message);
        }
        return true;
    }

    /**
     * The list is untyped and goes straight to addAllUnreadMsgCntInfos; MessageContentCallback
     * handles the reply.
     */
    void requestMessageContent(List unreadMsgCntInfos) {
        IMMessage.IMClientGetMsgContentReq req = IMMessage.IMClientGetMsgContentReq
                .newBuilder().addAllUnreadMsgCntInfos(unreadMsgCntInfos).build();

        ProtobufPacket packet = new ProtobufPacket(
                3147,
                ContactCache.getInstance().getLoginUserId(), req, (byte) 0);

        sendToService(packet.toBytes(),
                new MessageContentCallback(TTMessageManager.this), 1);
    }


    /**
     * True only when the command has sequence 2, the target group is cached, and that group's
     * getMaxMembers value differs from the login user id. If the group is not cached, the result
     * is false.
     */
    private static boolean isPendingGroupJoin(int targetId, AckDetail detail) {
        boolean pending = false;
        if (detail.sequence == 2) {
            GroupInfo group = ContactCache.getInstance().getGroup(targetId);
            if (group != null) {
                if (detail.sequence == 2 && group.getMaxMembers() != ContactCache.getInstance().getLoginUserId()) {
                    pending = true;
                }
            }
        }
        return pending;
    }

    /**
     * Compares each member's getRole value with the sender id; a null member list gives false,
     * which callers use to trigger a group details refresh.
     */
    private static boolean isSenderInGroup(Messages message) {
        List<GroupMember> groupMembers = ContactCache.getInstance().getGroupMembers(message.getTargetId());
        if (groupMembers != null) {
            for (GroupMember gm : groupMembers) {
                if (gm.getRole() == message.getSenderId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The ack carries only the two ids, the group flag and the sequence number, with result code
     * 0. isOfflineMsgAck is 0 for a single online message and 1 for a run of offline messages.
     */
    private void sendMsgAck(int fromId, int toId, int msgSeqNo, int isGroupMsg, int isOfflineMsgAck) {
        IMMessage.MsgInfo msgInfo = IMMessage.MsgInfo.newBuilder().setFromId(fromId).setToId(toId).setIsGroupMsg(isGroupMsg)
                .setMsgSeqNo(msgSeqNo).build();
        IMMessage.IMServerSendMsgToClientAns msgAck = IMMessage.IMServerSendMsgToClientAns.newBuilder().setIsOfflineMsgAck(isOfflineMsgAck)
                .setResultCode(0).setMsgInfo(msgInfo).build();

        ProtobufPacket packet = new ProtobufPacket(
                3144,
                ContactCache.getInstance().getLoginUserId(), msgAck, (byte) 0);
        sendToService(packet.toBytes(),
                new EmptyCallback(TTMessageManager.this), 1);

    }

    /**
     * The cast assumes the bound service is a TTService; with no bound service the packet is
     * dropped without any error or callback.
     */
    void sendToService(byte[] packet, ITTDataCallback callback, int priority) {
        if (mRemoteService != null) {
            ((TTService) mRemoteService).enqueueBinary(packet,
                    callback, priority);

        }
    }

    /**
     * 处理服务器下发的好友和群组变更命令
     */
    private void dispatchCommand(AckDetail ackDetail) {

        // Sequence 4 picks the other party from timestamp and flags and requests their user info.
        // With login id 100, timestamp 200 and flags 100 it fetches user 200; with timestamp 100
        // and flags 300 it fetches user 300. If neither value is the login id, nothing happens.
        if (ackDetail.sequence == 4) {
            if (ackDetail.timestamp != ContactCache.getInstance().getLoginUserId()) {
                if (ackDetail.flags == ContactCache.getInstance().getLoginUserId()) {
                    Users user = new Users();
                    user.setUserId(ackDetail.timestamp);
                    user.setGender(0);

                    List<Integer> userIdList = new ArrayList<Integer>();
                    userIdList.add(ackDetail.timestamp);
                    com.telvivio.aoeququ.imlib.UserManager.getInstance().getUsersInfo(userIdList);

                    MessageCache.getInstance().setListener(ackDetail.timestamp, ackDetail);
                }
            } else {
                Users user = new Users();
                user.setUserId(ackDetail.flags);
                user.setGender(0);
                List<Integer> userIdList = new ArrayList<Integer>();
                userIdList.add(ackDetail.flags);
                UserManager.getInstance().getUsersInfo(userIdList);

                MessageCache.getInstance().setListener(ackDetail.flags, ackDetail);
            }
        }
        else if (ackDetail.sequence == 5) {
            // Sequence 5 removes timestamp when flags is the login id, and removes flags
            // otherwise, even when neither value is the login id.
            if (ackDetail.flags == ContactCache.getInstance().getLoginUserId()) {
                ContactCache.getInstance().removeUser(ackDetail.timestamp);
            } else {
                ContactCache.getInstance().removeUser(ackDetail.flags);
            }

            // 通知更新界面
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.user");
            intent.putExtra("result_code", 0);
            ctx.sendBroadcast(intent);
        } else if (ackDetail.sequence == 2) {
            ContactCache.getInstance().getGroup(ackDetail.timestamp);
            // Sequence 2 treats timestamp as the group id and checksum as the member who is
            // leaving; if that member is the login user, the whole group is dropped.
            if (ackDetail.checksum == ContactCache.getInstance().getLoginUserId()) {
                // 该自己离开
                ContactCache.getInstance().deleteGroup(ackDetail.timestamp);
            } else {
                // 离开群成员逻辑
                ContactCache.getInstance().removeGroupMember(
                        ackDetail.timestamp, ackDetail.checksum);
            }
            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.group");
            intent.putExtra("result_code", 0);
            ctx.sendBroadcast(intent);
        }
        else if (ackDetail.sequence == 1) {
            // Sequence 1 requests details for the group whose id is held in timestamp, set through
            // setMemberCount on a new GroupInfo. Both branches do this in the same way.
            if (ackDetail.checksum == ContactCache.getInstance().getLoginUserId()) {
                GroupInfo group = new GroupInfo();
                group.setMemberCount(ackDetail.timestamp);
                List<GroupInfo> groups = new ArrayList<GroupInfo>();
                groups.add(group);
                UserManager.getInstance().getGroupsDetail(groups, true, false);
            } else {
                GroupInfo group = new GroupInfo();
                group.setMemberCount(ackDetail.timestamp);
                List<GroupInfo> groups = new ArrayList<GroupInfo>();
                groups.add(group);
                UserManager.getInstance().getGroupsDetail(groups, true, false);
            }

            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.group");
            intent.putExtra("result_code", 0);
            ctx.sendBroadcast(intent);
        }
        else if (ackDetail.sequence == 3) {

            // Sequence 3 requests the same group details as sequence 1, and also registers the
            // detail through addListener rather than setListener. Any other sequence does nothing.
            GroupInfo group = new GroupInfo();
            group.setMemberCount(ackDetail.timestamp);
            List<GroupInfo> groups = new ArrayList<GroupInfo>();
            groups.add(group);
            UserManager.getInstance().getGroupsDetail(groups, true, false);

            MessageCache.getInstance().addListener(ackDetail.timestamp, ackDetail);

            Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.get.contact.group");
            intent.putExtra("result_code", 0);
            ctx.sendBroadcast(intent);
        }

    }


    /**
     * Sends a raw StatusPacket rather than a ProtobufPacket, at priority 4, and UserOffCallback
     * handles the reply.
     */
    public void requestFriendList() {
        sendToService(new StatusPacket(ContactCache.getInstance().getLoginUserId()).toRequest().toByteArray(),
                new UserOffCallback(TTMessageManager.this), 4);

    }

    /**
     * Only the second value of the parsed pair is passed on, as the server_off_reason extra.
     */
    public void onServerOff(byte[] body) {
        AckPacket ack = new AckPacket();
        AckBody.AckPair ackPair = AckPacket.parseAck(body);
        Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.server.off");
        intent.putExtra("server_off_reason", ackPair.secondValue);
        ctx.sendBroadcast(intent);
    }

    //拉取最新未读消息总数
    public void requestUnreadCount() {
        // The request has no fields; the login user id in the packet header is the only thing that
        // identifies the asker.
        IMMessage.IMClientGetUnreadMsgCntReq req = IMMessage.IMClientGetUnreadMsgCntReq
                .newBuilder().build();

        ProtobufPacket packet = new ProtobufPacket(
                3145,
                ContactCache.getInstance().getLoginUserId(), req, (byte) 0);

        sendToService(packet.toBytes(),
                new UnreadCountCallback(TTMessageManager.this), 1);
    }

    // 处理申请
    protected void handleJoinRequests(byte[] body) {

        // Each contact becomes a friend or group join request; entries whose contactId is the
        // login user are skipped.
        UserPacket userPacket = new UserPacket();
        List<ContactInfo> joinInfos = UserPacket.parseContactInfoList(body);
        for (ContactInfo aJoinInfo : joinInfos) {
            com.telvivio.aoeququ.entity.ContactInfo contactInfo = new com.telvivio.aoeququ.entity.ContactInfo();
            // The fields are mapped with some renaming: avatar takes the user remark, age takes
            // the groupId, state takes the status, and address takes the nickname. The ack below
            // reads groupId back from age and flags from state.
            contactInfo.avatar = aJoinInfo.user.getRemark();// 头像
            contactInfo.userId = aJoinInfo.contactId;
            if (contactInfo.userId == ContactCache.getInstance().getLoginUserId()) {
                continue;
            }
            contactInfo.age = aJoinInfo.groupId;
            contactInfo.state = aJoinInfo.status;
            contactInfo.name = aJoinInfo.user.getName();
            contactInfo.address = aJoinInfo.nickname;

            // A nonzero groupId marks a group join request; the text uses the cached group name,
            // or the numeric id when the group is not cached.
            if (aJoinInfo.groupId != 0) {
                // 加入群请求
                GroupInfo group = ContactCache.getInstance().getGroup(
                        aJoinInfo.groupId);
                if (group != null) {
                    contactInfo.remark = contactInfo.name + "请求加入老乡群" + group.getName();
                } else {
                    contactInfo.remark = contactInfo.name + "请求加入老乡群" + aJoinInfo.groupId;
                }

            } else {
                // 加好友请求
                contactInfo.remark = contactInfo.name + "请求加你为好友";
            }

            contactInfo.gender = 2;
            // Only a request that addFriendRequest accepts is acked, notified and signalled; a
            // rejected one is dropped without an ack.
            if (MessageCache.getInstance().addFriendRequest(contactInfo, ctx)) {
                UserManager userManager = UserManager.getInstance();
                // The ack uses type 0, puts the login user id in status, and copies back the
                // requester id, group id and state.
                ContactInfo ackInfo = new ContactInfo();
                ackInfo.type = 0;
                ackInfo.contactId = contactInfo.userId;
                ackInfo.status = ContactCache.getInstance().getLoginUserId();
                ackInfo.groupId = contactInfo.age;
                ackInfo.flags = contactInfo.state;
                userManager.sendMessageQuietly(ackInfo);
                MessageNotifier.getInstance().showNotification(contactInfo, true);
                CommonUtils.notifyNewMessage(ctx);
            }

        }
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {

    }

    /**
     * Sends nothing; it only registers PushCallback under the key "331430", built by joining 3,
     * 3143 and 0. Nothing is registered while no service is bound.
     */
    public void requestUserInfo() {
        String key = String.valueOf(3)
                + String.valueOf(3143) + String.valueOf(0);
        PushCallback pushCallback = new PushCallback(TTMessageManager.this);
        if (mRemoteService != null) {
            ((TTService) mRemoteService).setCallback(key, pushCallback);
        }
    }

    /**
     * A command that arrives as raw bytes is parsed and dispatched directly, with no duplicate
     * check such as the message paths apply.
     */
    public void onCommandBytes(byte[] body) {

        AckPacket ack = new AckPacket();
        dispatchCommand(AckPacket.parseAckDetail(body));
    }

    /**
     * Registers SyncCallback under the key "330280", built the same way as in requestUserInfo.
     */
    public void requestSettings() {
        String key = String.valueOf(3)
                + String.valueOf(3028) + String.valueOf(0);
        SyncCallback syncCallback = new SyncCallback(TTMessageManager.this);
        if (mRemoteService != null) {
            ((TTService) mRemoteService).setCallback(key, syncCallback);
        }
    }

    /**
     * Registers NotifyCallback under the key "330330"; nothing is registered while no service is
     * bound.
     */
    public void requestProfile() {
        String key = String.valueOf(3)
                + String.valueOf(3033) + String.valueOf(0);
        NotifyCallback notifyCallback = new NotifyCallback(TTMessageManager.this);
        if (mRemoteService != null) {
            ((TTService) mRemoteService).setCallback(key, notifyCallback);
        }
    }

    /**
     * Registers ChatCallback under the key "330430"; like the three methods above, it sends no
     * packet.
     */
    public void requestGroupList() {
        String key = String.valueOf(3)
                + String.valueOf(3043) + String.valueOf(0);
        ChatCallback chatCallback = new ChatCallback(TTMessageManager.this);
        if (mRemoteService != null) {
            ((TTService) mRemoteService).setCallback(key, chatCallback);
        }
    }

    /**
     * 从服务器上获取礼物列表信息
     */
    public void requestCommodityList() {
        // Sends the last update time from GiftCache, so the server can compare it with its own
        // list; CommodityListCallback handles the reply.
        IMPay.IMClientGetCommodityListReq commodityListReq = IMPay.IMClientGetCommodityListReq.newBuilder()
                .setLastUpdateTime(GiftCache.getInstance().getLastUpdateTime()).build();

        ProtobufPacket packet = new ProtobufPacket(
                3159,
                ContactCache.getInstance().getLoginUserId(), commodityListReq, (byte) 0);

        sendToService(packet.toBytes(),
                new CommodityListCallback(TTMessageManager.this), 1);

    }

}
