package com.telvivio.aoeququ.activity;

import com.google.protobuf.ByteString;
import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.activity.crypto.XxteaCipher;
import com.telvivio.aoeququ.config.ServerConfig;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.protobuf.IMMessage;

import imserver.Frame;
import imserver.ImServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The other side of a chat: a second user on its own raw socket to the server replacement, as a
 * second device would be (a second app instance can't run in this JVM). It logs in (3101), sends
 * chat messages (3141) and collects what the server sends it.
 */
final class ChatPeer implements AutoCloseable {
    private final Socket socket;
    private final OutputStream out;
    private final LinkedBlockingQueue<Frame> received = new LinkedBlockingQueue<Frame>();
    private short seq = 1;
    int userId;

    ChatPeer() throws IOException {
        socket = new Socket(ServerConfig.SERVER_HOST, ImServer.MESSAGE_PORT);
        out = socket.getOutputStream();
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                for (Frame f; (f = Frame.read(in)) != null; ) {
                    received.add(f);
                }
            } catch (IOException e) {
                // closed
            }
        }, "chat-peer");
        reader.setDaemon(true);
        reader.start();
    }

    /** Logs in with phone and password; returns the answer's result code. */
    int logIn(String phone, String password) throws Exception {
        byte[] auth = ByteBuffer.allocate(12).putShort((short) 1).putShort((short) 1).putInt(0).putInt(0).array();
        IMLogin.IMLoginReq req = IMLogin.IMLoginReq.newBuilder().setLoginType(0).setUserPhone(phone)
                .setPassword(ByteString.copyFrom(XxteaCipher.encrypt(auth, Md5Utils.md5Bytes(password)))).build();
        IMLogin.IMLoginAns ans = IMLogin.IMLoginAns.parseFrom(request(3101, req.toByteArray()).body);
        userId = ans.getUserInfo().getUserSimpleInfo().getUserId();
        return ans.getResultCode();
    }

    /** Sends a chat text to a user (group false) or group; returns the server's answer. */
    IMMessage.IMClientSendMsgToServerAns sendText(int to, boolean group, String text) throws Exception {
        IMMessage.MsgInfo info = IMMessage.MsgInfo.newBuilder().setFromId(userId).setToId(to)
                .setIsGroupMsg(group ? 1 : 0).setMsgType(1).setMsgText(text).build();
        IMMessage.IMClientSendMsgToServerReq req = IMMessage.IMClientSendMsgToServerReq.newBuilder()
                .setMsgInfo(info).setRandomNumber(7).build();
        return IMMessage.IMClientSendMsgToServerAns.parseFrom(request(3141, req.toByteArray()).body);
    }

    /** Comments on (text) or praises (text null) a tweet, as the feed does (3063); returns the result code. */
    int operateComment(int tweetId, int requestType, String text) throws Exception {
        com.telvivio.aoeququ.protobuf.IMTweet.IMOperateCommentReq.Builder req = com.telvivio.aoeququ.protobuf.IMTweet.IMOperateCommentReq
                .newBuilder().setTweetId(tweetId).setRequestType(requestType).setOperateType(1);
        if (text == null) {
            req.setIsSelfPraise(0);
        } else {
            req.setCommentContent(text);
        }
        return com.telvivio.aoeququ.protobuf.IMTweet.IMOperateCommentAns.parseFrom(request(3063, req.build().toByteArray()).body)
                .getResultCode();
    }

    /** Buys and sends gifts to a user (3137); returns the result code. */
    int sendGift(int to, int giftId, int count) throws Exception {
        com.telvivio.aoeququ.protobuf.IMPrize.GiftExchangeInfo gift = com.telvivio.aoeququ.protobuf.IMPrize.GiftExchangeInfo
                .newBuilder().setToUserInfo(com.telvivio.aoeququ.protobuf.IMCommonDefine.UserSimpleInfo.newBuilder().setUserId(to))
                .setGiftId(giftId).setGiftNum(count).build();
        byte[] req = com.telvivio.aoeququ.protobuf.IMPrize.IMUserBuyAndSendGiftReq.newBuilder().setGiftInfo(gift).build()
                .toByteArray();
        return com.telvivio.aoeququ.protobuf.IMPrize.IMUserBuyAndSendGiftAns.parseFrom(request(3137, req).body).getResultCode();
    }

    /** The next frame the server sends with this command, or null within the time. */
    Frame next(int command, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
            Frame f = received.poll(left, TimeUnit.MILLISECONDS);
            if (f != null && f.commandId == command) {
                return f;
            }
        }
        return null;
    }

    private Frame request(int command, byte[] body) throws Exception {
        Frame f = new Frame(3, command, userId, seq++, body);
        synchronized (out) {
            out.write(f.encode());
            out.flush();
        }
        Frame answer = next(command + 1, 5000);
        if (answer == null) {
            throw new IOException("no answer to " + command);
        }
        return answer;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
