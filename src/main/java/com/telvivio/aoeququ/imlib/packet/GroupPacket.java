/*
 * Builds the group-members request (command 3037) and decodes two kinds of group reply from raw
 * bytes. toRequest writes the payload into a body buffer by command, sets the header length to the
 * 20-byte header plus the body, then copies header and body into one exactly sized buffer. toBytes
 * hands out that buffer's backing array. The parse methods consume the 20-byte header with
 * Header.decode, then read a result int and read further fields only when it is 0.
 */
package com.telvivio.aoeququ.imlib.packet;

import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.imlib.wire.BodyBase;
import com.telvivio.aoeququ.imlib.wire.Header;
import com.telvivio.aoeququ.imlib.wire.HeaderCarrier;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.imlib.wire.RequestHeader;

import java.util.ArrayList;

public final class GroupPacket extends Packet {
	public GroupPacket() {
		setEncrypted(true);
	}
	
	/**
	 * The header is a RequestHeader with service 3 and the given command, so commandId also picks
	 * the body layout in toRequest.
	 */
	public GroupPacket(int commandId, int userId, Object payload) {
		packetHeader = new GroupPacketBody(commandId, userId, payload);
		setEncrypted(true);
	}

	@Override
	public final PacketBuffer toRequest() {
		Header header = packetHeader.header;
		PacketBuffer body = new PacketBuffer();

		GroupPacketBody groupBody = (GroupPacketBody) packetHeader;
		if (groupBody == null)
			return null;

		// Commands other than 3037 leave the body empty, so the packet is header only with length
		// 20.
		switch (groupBody.commandId) {

		// Layout: name as length-prefixed UTF-8, then group id, then summary and title for each
		// item, with no item count ahead of them. For name "ab", any id and no items, the body is
		// 6 + 4 = 10 bytes and the length is 30.
		case 3037: {
			GroupPacketBody.GroupMembersBody groupInfo = (GroupPacketBody.GroupMembersBody) groupBody.payload;
			body.writeString(groupInfo.name);
			body.writeInt(groupInfo.groupId);
			for (ListItem item : groupInfo.items) {
				body.writeString(item.summary);
				body.writeString(item.title);
			}
		}
			break;
		default:
			break;
		}

		// 20 is the number of bytes Header.toBuffer writes, so the length field covers header and
		// body.
		header.setLength(20 + body.getReadableBytes());
		PacketBuffer headBuffer = header.toBuffer();
		// The sizes are taken before writeBuffer, which drains its source buffer.
		int headSize = headBuffer.getReadableBytes();
		int bodySize = body.getReadableBytes();

		// A fixed capacity of exactly head plus body makes the backing array returned by toBytes
		// hold only this packet.
		PacketBuffer buffer = new PacketBuffer(headSize + bodySize);
		buffer.writeBuffer(headBuffer);
		buffer.writeBuffer(body);
		return buffer;
	}

	public final byte[] toBytes() {
		return toRequest().toByteArray();
	}

	public static final class GroupPacketBody extends HeaderCarrier {
		public int commandId;
		public Object payload;

		public GroupPacketBody(int commandId, int userId, Object payload) {
			this.commandId = commandId;
			this.payload = payload;
			this.header = new RequestHeader(3, commandId,
					userId, (byte) 0);
		}

		public static final class GroupMembersBody {
			public String name;
			public int groupId;
			public ArrayList<ListItem> items;
		}
	}

	public static final class GroupResponse extends BodyBase {
		public static final class GroupMember {
			public int result;
			public int userId;
		}

		public static final class GroupMemberList {
			public int result;
			public ArrayList<ListItem> items = new ArrayList<ListItem>();
		}
	}

	/**
	 * Returns null when reading throws; a result other than 0 leaves userId at 0.
	 */
	public static GroupResponse.GroupMember parseGroupMember(byte[] data) {
		try {
			PacketBuffer buffer = new PacketBuffer();
			buffer.writeBytes(data);

			Header header = new Header();
			header.decode(buffer);
			GroupResponse.GroupMember member = new GroupResponse.GroupMember();
			member.result = buffer.readInt();
			if (member.result == 0) {
				member.userId = buffer.readInt();
			}
			return member;
		} catch (Exception e) {
			return null;
		}
	}

	public static GroupResponse.GroupMemberList parseGroupMemberList(
			byte[] data) {
		try {
			GroupResponse.GroupMemberList groupResponse = new GroupResponse.GroupMemberList();

			PacketBuffer buffer = new PacketBuffer();
			buffer.writeBytes(data);

			Header header = new Header();
			header.decode(buffer);

			groupResponse.result = buffer.readInt();
			if (groupResponse.result == 0) {
				// Each item reads type, count, detail, url, title and summary in that order. A
				// string length past the remaining bytes throws, and the whole call then returns
				// null.
				int count = buffer.readInt();
				for (int i = 0; i < count; i++) {
					ListItem item = new ListItem();
					item.type = buffer.readInt();
					item.count = buffer.readInt();
					item.detail = buffer.readString();
					item.url = buffer.readString();
					item.title = buffer.readString();
					item.summary = buffer.readString();
					groupResponse.items.add(item);
				}
			}

			return groupResponse;
		} catch (Exception e) {
			return null;
		}
	}
}
