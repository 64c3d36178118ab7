package com.telvivio.aoeququ.entity;

/**
 * A chat message as the album screen writes it: the fields of Messages under the names it uses
 * (image path = extra, message id = seqNo, create time = time, message type = msgType, content =
 * detail, receiver = target, status = ackState).
 */
public class MessageEntity extends Messages {

	/** the session, also kept here as a field */
	public int sessionId;

	public void setImagePath(String path) {
		setExtra(path);
	}

	public void setMessageId(int id) {
		setSeqNo(id);
		tempId = id;
	}

	public void setCreateTime(int time) {
		setTime(time);
	}

	public void setMessageType(int type) {
		setMsgType(type);
	}

	public void setContent(String content) {
		setDetail(content);
	}

	public void setReceiverId(int id) {
		setTargetId(id);
	}

	/**
	 * The other party of the chat, which is its session.
	 */
	public void setChatUserId(int id) {
		setSessionId(id);
	}

	public void setStatus(int status) {
		setAckState(status);
	}
}
