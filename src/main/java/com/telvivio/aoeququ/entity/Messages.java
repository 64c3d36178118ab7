/*
 * Chat message model for one-to-one and group chats. It carries ids, sequence number, type, ack
 * state, time, detail text and extra, plus UI flags. It can be built empty, copied from another
 * message, or filled from a protobuf MsgInfo. setMediaInfo, setGiftInfo and setCommandInfo pack
 * protobuf payloads into detail as '#'-separated text. It is Parcelable: writeToParcel and the
 * parcel constructor must handle the fields in the same order, and MessagesCreator rebuilds
 * instances through a package-private constructor.
 */
package com.telvivio.aoeququ.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.protobuf.IMMessage;
import com.telvivio.aoeququ.protobuf.IMPrize;

public class Messages implements Parcelable {
    public boolean isRead = false;
    public int selectState = 0;
    /**
     * A boxed Boolean that must stay non-null. writeToParcel unboxes it into a boolean array, and
     * a null would throw a NullPointerException there.
     */
    public Boolean isSent = false;
    private int targetId; // 消息目标id：群消息为群id，单聊为对方id
    private int ownerId; // 消息所有者的uid。 就是当前登录用户的id
    private int sessionId; // 会话id 是对方id
    private int senderId; // 消息发送者的用户id
    private int seqNo = 0; // 消息序列号
    private int msgType = 0; // 消息类型
    private int ackState = 0; // 发送状态
    private int time = 0; // 发送时间
    private String detail = ""; // 消息内容
    private String extra = ""; // 附加信息
    public int kind = 0;
    public int subType = 0;
    private int chatType = 0; // 单聊还是群聊。0单聊， 1群聊
    public int tempId = 0; // local id of an outgoing message (MessageCache.nextTempId), also its seqNo until acked
    public int imageId = 0; // id of the picked image; 0 for voice

    public final int getTargetId() {
        return targetId;
    }

    public final void setTargetId(int id) {
        targetId = id;
    }

    public final int getOwnerId() {
        return ownerId;
    }

    public final void setOwnerId(int uid) {
        ownerId = uid;
    }

    public final int getSessionId() {
        return sessionId;
    }

    public final void setSessionId(int id) {
        sessionId = id;
    }

    public final int getSenderId() {
        return senderId;
    }

    public final void setSenderId(int sender) {
        senderId = sender;
    }

    public final int getSeqNo() {
        return seqNo;
    }

    public final void setSeqNo(int packetSeqNo) {
        seqNo = packetSeqNo;
    }


    public final int getMsgType() {
        return msgType;
    }

    public final void setMsgType(int messageType) {
        msgType = messageType;
    }

    public final int getAckState() {
        return ackState;
    }

    public final void setAckState(int ackstate) {
        ackState = ackstate;
    }

    public final int getTime() {
        return time;
    }

    public final void setTime(int sendTime) {
        time = sendTime;
    }

    public final String getDetail() {
        return detail;
    }

    public final void setDetail(String text) {
        detail = text;
    }

    public final String getExtra() {
        return extra;
    }

    public final void setExtra(String info) {
        extra = info;
    }

    /**
     * Type 2 counts as an image. isFileMessage also accepts type 3, so every image message is also
     * a file message.
     */
    public final boolean isImageMessage() {
        return msgType == 2;
    }

    public final boolean isFileMessage() {
        return (msgType == 2) || (msgType == 3);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public final void setChatType(int type) {
        this.chatType = type;
    }

    public final int getChatType() {
        return this.chatType;
    }

    public final void setSelectState(int state) {
        selectState = state;
    }

    /**
     * Replaces detail with taskId#fileName#fileSize#audioLength. For example, task t1, file a.amr,
     * size 1024 and length 5 give t1#a.amr#1024#5. Readers must split the text in this order.
     */
    public final void setMediaInfo(IMMessage.MultiMediaMsg msg) {
        StringBuilder builder = new StringBuilder().append(
                msg.getTaskId()).append("#").append(msg.getFileName())
                .append("#").append(msg.getFileSize()).append("#");
        builder.append(msg.getAudioTimeLength());
        setDetail(builder.toString());
    }

    /**
     * Replaces detail with from-user id, to-user id, gift id, gift count and gift sequence number,
     * joined by '#'. For example, users 10 and 20, gift 3, count 2 and sequence 99 give
     * 10#20#3#2#99.
     */
    public final void setGiftInfo(IMPrize.GiftExchangeInfo giftinfo) {
        StringBuilder builder = new StringBuilder()
                .append(giftinfo.getFromUserInfo().getUserId()).append("#")
                .append(giftinfo.getToUserInfo().getUserId()).append("#")
                .append(giftinfo.getGiftId()).append("#")
                .append(giftinfo.getGiftNum()).append("#")
                .append(giftinfo.getGiftSeqNo());
        setDetail(builder.toString());
    }

    /**
     * Replaces detail with operate type, operating uid, group flag, operated uid and group member
     * uid, joined by '#'. For example, 1, 10, 1, 20, 30 give 1#10#1#20#30.
     */
    public final void setCommandInfo(IMMessage.CommandMsg commandmsg) {
        StringBuilder builder = new StringBuilder()
                .append(commandmsg.getOperateType()).append("#")
                .append(commandmsg.getOperateUid()).append("#")
                .append(commandmsg.getIsOperateGroup()).append("#")
                .append(commandmsg.getOperatedUid()).append("#")
                .append(commandmsg.getGroupMemberUid());
        setDetail(builder.toString());
    }

    public Messages() {
    }

    /**
     * Copies the persisted fields and selectState, isSent, kind, subType and chatType. isRead,
     * tempId and imageId keep their defaults of false, 0 and 0.
     */
    public Messages(Messages message) {
        targetId = message.targetId;
        ownerId = message.ownerId;
        sessionId = message.sessionId;
        senderId = message.senderId;
        seqNo = message.seqNo;
        msgType = message.msgType;
        ackState = message.ackState;
        time = message.time;
        detail = message.detail;
        extra = message.extra;
        kind = message.kind;
        selectState = message.selectState;
        isSent = message.isSent;
        chatType = message.chatType;
        subType = message.subType;
    }

    /**
     * With isGroupMsg 1, the target is the group (toId) and the sender is fromId. With 0, both are
     * fromId. Any other value leaves target and sender at 0, although chatType still takes that
     * value. ownerId is read from ContactCache, so the login user must be known there first.
     * detail, extra and ackState keep their defaults.
     */
    public Messages(IMMessage.MsgInfo msginfo)  {
        if (msginfo.getIsGroupMsg() == 1) { // 1表示群消息，0表示单聊消息
            targetId = msginfo.getToId();
            senderId = msginfo.getFromId();
        } else if (msginfo.getIsGroupMsg() == 0) {
            targetId = msginfo.getFromId(); // 如果是单聊，则targetId和senderId是一样的
            senderId = targetId;
        }
        ownerId = ContactCache.getInstance().getLoginUserId(); // 谁登录收到的这个消息，那owner就是你了
        // Mirrors targetId, so for a group message the session id is the group id.
        sessionId = targetId;
        seqNo =  msginfo.getMsgSeqNo();
        msgType =  msginfo.getMsgType();
        time = msginfo.getMsgTime();
        chatType = msginfo.getIsGroupMsg();
    }

    /**
     * Android looks up this static field to rebuild Messages objects from a Parcel.
     */
    public static final Parcelable.Creator<Messages> CREATOR = new MessagesCreator();

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field on
     * one side alone shifts every later read.
     */
    private Messages(Parcel parcel) {
        targetId = parcel.readInt();
        ownerId = parcel.readInt();
        sessionId = parcel.readInt();
        senderId = parcel.readInt();
        seqNo = parcel.readInt();
        msgType = parcel.readInt();
        ackState = parcel.readInt();
        time = parcel.readInt();
        detail = parcel.readString();
        extra = parcel.readString();
        kind = parcel.readInt();
        subType = parcel.readInt();
        // Must hold two entries to match the two booleans written. readBooleanArray fails when the
        // stored length differs from the array's length.
        boolean[] flags = new boolean[2];
        parcel.readBooleanArray(flags);
        isRead = flags[0];
        isSent = flags[1];
        selectState = parcel.readInt();
        chatType = parcel.readInt();

    }

    // lets MessagesCreator reach the private parcel constructor
    Messages(Parcel parcel, byte marker) {
        this(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(targetId);
        dest.writeInt(ownerId);
        dest.writeInt(sessionId);
        dest.writeInt(senderId);
        dest.writeInt(seqNo);
        dest.writeInt(msgType);
        dest.writeInt(ackState);
        dest.writeInt(time);
        dest.writeString(detail);
        dest.writeString(extra);
        dest.writeInt(kind);
        dest.writeInt(subType);
        // isRead and isSent travel together in one array, which the parcel constructor reads back
        // into the same positions.
        dest.writeBooleanArray(new boolean[]{isRead, isSent});
        dest.writeInt(selectState);
        dest.writeInt(chatType);

    }

}
