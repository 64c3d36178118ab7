package imserver;

import com.telvivio.aoeququ.protobuf.IMMessage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Chat messages: 3141 sends one (the server stamps sequence and time, answers the sender and
 * pushes it as 3033 to each recipient online), 3144 acks a pushed or fetched message, 3145 counts
 * what a user hasn't acked yet per session, 3147 fetches those messages. A message is kept for a
 * recipient until that recipient acks it.
 */
final class ChatCommands {
	/** push command of a new chat message (TTService.dispatchPacket: 3033 = receiveProtoAsync) */
	static final int PUSH_MESSAGE = 3033;

	private final ImServer server;

	ChatCommands(ImServer server) {
		this.server = server;
	}

	void install(Commands c) {
		c.on(3, 3141, IMMessage.IMClientSendMsgToServerAns.class, this::send);
		c.on(3, 3144, null, this::ack);
		c.on(3, 3145, IMMessage.IMClientGetUnreadMsgCntAns.class, this::unreadCounts);
		c.on(3, 3147, IMMessage.IMClientGetMsgContentAns.class, this::contents);
	}

	private void send(Call call) throws Exception {
		IMMessage.IMClientSendMsgToServerReq req = IMMessage.IMClientSendMsgToServerReq.parseFrom(call.body());
		IMMessage.MsgInfo in = req.getMsgInfo();
		int sender = call.uid();
		// the client fills from/to the other way round in places: the target is the id that isn't the sender
		int target = in.getFromId() == sender ? in.getToId() : in.getFromId();
		boolean group = in.getIsGroupMsg() == 1;
		Set<Integer> recipients;
		if (group) {
			Store.Group g = call.store().groups.get(target);
			if (g == null || !g.members.contains(sender)) {
				call.fail(22, "群不存在");
				return;
			}
			recipients = new LinkedHashSet<Integer>(g.members);
			recipients.remove(sender);
		} else {
			if (!call.store().users.containsKey(target)) {
				call.fail(22, "用户不存在");
				return;
			}
			recipients = Collections.singleton(target);
		}
		Store.Message m = send(call.store(), in.toBuilder().setFromId(sender).setToId(target), recipients);
		call.reply(IMMessage.IMClientSendMsgToServerAns.newBuilder().setResultCode(0)
				.setRandomNumber(req.getRandomNumber()).setMsgInfo(m.info).build());
	}

	/** Stores the message and pushes it to the recipients that are online. */
	Store.Message send(Store store, IMMessage.MsgInfo.Builder info, Set<Integer> recipients) {
		Store.Message m = store.addMessage(info, recipients);
		byte[] push = IMMessage.IMServerSendMsgToClientReq.newBuilder().setMsgInfo(m.info).build().toByteArray();
		for (int uid : recipients) {
			boolean online = server.push(uid, PUSH_MESSAGE, push);
			server.log("message " + m.info.getMsgSeqNo() + " from " + m.info.getFromId() + " to " + uid
					+ (online ? " pushed" : " kept (offline)"));
		}
		return m;
	}

	/** 3144: online ack (one message) or offline ack (a run up to msg_seq_no); no answer. */
	private void ack(Call call) throws Exception {
		IMMessage.IMServerSendMsgToClientAns ack = IMMessage.IMServerSendMsgToClientAns.parseFrom(call.body());
		IMMessage.MsgInfo a = ack.getMsgInfo();
		int uid = call.uid();
		for (Store.Message m : call.store().messages) {
			if (!m.pending.contains(uid))
				continue;
			IMMessage.MsgInfo i = m.info;
			boolean hit = ack.getIsOfflineMsgAck() == 1
					? i.getFromId() == a.getFromId() && i.getToId() == a.getToId()
							&& i.getIsGroupMsg() == a.getIsGroupMsg() && i.getMsgSeqNo() <= a.getMsgSeqNo()
					: i.getMsgSeqNo() == a.getMsgSeqNo();
			if (hit)
				m.pending.remove(uid);
		}
		call.answered = true;
	}

	/** the session a pending message belongs to for its recipient: the group, or the sender */
	private static int session(IMMessage.MsgInfo i) {
		return i.getIsGroupMsg() == 1 ? i.getToId() : i.getFromId();
	}

	private void unreadCounts(Call call) {
		Map<String, IMMessage.UnreadMsgCntInfo.Builder> counts = new LinkedHashMap<String, IMMessage.UnreadMsgCntInfo.Builder>();
		for (Store.Message m : call.store().messages) {
			if (!m.pending.contains(call.uid()))
				continue;
			String key = m.info.getIsGroupMsg() + ":" + session(m.info);
			IMMessage.UnreadMsgCntInfo.Builder b = counts.get(key);
			if (b == null)
				counts.put(key, b = IMMessage.UnreadMsgCntInfo.newBuilder().setFromId(session(m.info))
						.setIsGroupMsg(m.info.getIsGroupMsg()));
			b.setUnreadCnt(b.getUnreadCnt() + 1);
		}
		IMMessage.IMClientGetUnreadMsgCntAns.Builder ans = IMMessage.IMClientGetUnreadMsgCntAns.newBuilder().setResultCode(0);
		for (IMMessage.UnreadMsgCntInfo.Builder b : counts.values())
			ans.addUnreadMsgCntInfos(b);
		call.reply(ans.build());
	}

	private void contents(Call call) throws Exception {
		IMMessage.IMClientGetMsgContentReq req = IMMessage.IMClientGetMsgContentReq.parseFrom(call.body());
		IMMessage.IMClientGetMsgContentAns.Builder ans = IMMessage.IMClientGetMsgContentAns.newBuilder().setResultCode(0);
		for (Store.Message m : call.store().messages) {
			if (!m.pending.contains(call.uid()))
				continue;
			for (IMMessage.UnreadMsgCntInfo want : req.getUnreadMsgCntInfosList())
				if (want.getFromId() == session(m.info) && want.getIsGroupMsg() == m.info.getIsGroupMsg()) {
					ans.addMsgInfos(m.info);
					break;
				}
		}
		call.reply(ans.build());
	}
}
