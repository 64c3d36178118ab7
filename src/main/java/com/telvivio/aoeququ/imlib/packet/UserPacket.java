/*
 * Builds service-3 user, group and contact requests and decodes the matching replies. toRequest
 * picks a body layout by commandId and casts payload to the type that command expects, then puts
 * the 20-byte header in front, whose length counts header and body. Each parse method wraps the
 * bytes in a PacketBuffer, consumes the header with Header.decode, then reads fixed fields in
 * order. Ints read after the data ends come back as 0, while a string that runs past the end
 * throws and the method returns null.
 */
package com.telvivio.aoeququ.imlib.packet;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.entity.GroupMember;
import com.telvivio.aoeququ.imlib.packet.UserPacket.UserPacketBody.ContactInfo;
import com.telvivio.aoeququ.imlib.packet.UserPacket.UserPacketBody.GroupInfo;
import com.telvivio.aoeququ.imlib.packet.UserPacket.UserPacketBody.UserInfo;
import com.telvivio.aoeququ.imlib.wire.BodyBase;
import com.telvivio.aoeququ.imlib.wire.Header;
import com.telvivio.aoeququ.imlib.wire.HeaderCarrier;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.imlib.wire.RequestHeader;

import java.util.ArrayList;

public final class UserPacket extends Packet {
	public UserPacket() {
		setEncrypted(true);
	}

	/**
	 * payload must be the class that this command's case in toRequest casts to, or the cast throws
	 * there.
	 */
	public UserPacket(int commandId, int userId, Object payload) {
		packetHeader = new UserPacketBody(commandId, userId, payload);
		setEncrypted(true);
	}

	@Override
	public final PacketBuffer toRequest() {
		Header header = packetHeader.header;
		PacketBuffer body = new PacketBuffer();

		UserPacketBody userBody = (UserPacketBody) packetHeader;
		if (userBody == null)
			return null;

		switch (userBody.commandId) {

		// Writes level, role, status, score and extra; userId is not sent. With extra "ab" the
		// body is 16 + 6 = 22 bytes and the length is 42.
		case 3023:
			UserInfo params = (UserInfo) (userBody.payload);
			body.writeInt(params.level);
			body.writeInt(params.role);
			body.writeInt(params.status);
			body.writeInt(params.score);
			body.writeString(params.extra);
			break;

		// Writes the member count, then one role int per member, so two members add 4 + 8 bytes.
		case 3021:
			com.telvivio.aoeququ.entity.GroupInfo groupEntity = (com.telvivio.aoeququ.entity.GroupInfo) (userBody.payload);
			body.writeInt(groupEntity.getMaxMembers());
			body.writeInt(groupEntity.getRank());
			body.writeString(groupEntity.getName());
			body.writeString(groupEntity.getAvatar());
			body.writeString(groupEntity.getRemark());

			// The count comes first so the reader knows how many ints follow.
			body.writeInt(groupEntity.getMembers().size());
			for (GroupMember member : groupEntity.getMembers()) {
				body.writeInt(member.getRole());
			}
			break;

		// The order differs from the fields' declared order: version, groupId, flags, then name.
		case 3031:
			GroupInfo info = (GroupInfo) (userBody.payload);
			body.writeInt(info.version);
			body.writeInt(info.groupId);
			body.writeInt(info.flags);
			body.writeString(info.name);
			break;

		// Both commands share one layout of five ints: 20 body bytes and length 40.
		case 3044:
		case 3045:

			ContactInfo contactInfo = (ContactInfo) (userBody.payload);
			body.writeInt(contactInfo.type);
			body.writeInt(contactInfo.contactId);
			body.writeInt(contactInfo.status);
			body.writeInt(contactInfo.groupId);
			body.writeInt(contactInfo.flags);
			break;

		// Unknown commands send a header-only packet.
		default:
			break;
		}

		header.setLength(20 + body.getReadableBytes());
		PacketBuffer headBuffer = header.toBuffer();
		int headSize = headBuffer.getReadableBytes();
		int bodySize = body.getReadableBytes();

		PacketBuffer buffer = new PacketBuffer(headSize + bodySize);
		buffer.writeBuffer(headBuffer);
		buffer.writeBuffer(body);
		return buffer;
	}

	public final byte[] toBytes() {
		return toRequest().toByteArray();
	}

	public static final class UserPacketBody extends HeaderCarrier {
		public int commandId;
		public Object payload;

		public UserPacketBody(int commandId, int userId, Object payload) {
			this.commandId = commandId;
			this.payload = payload;
			this.header = new RequestHeader(3, commandId,
					userId, (byte) 0);
		}

		public static final class UserInfo {
			public int userId;
			public int level;
			public int role;
			public int status;
			public int score;
			public String extra;
		}

		public static final class GroupInfo {
			public int result;
			public int groupId;
			public int version;
			public int flags;
			public String name;
		}

		public static final class ContactInfo {
			public int type;
			public int contactId;
			public int status;
			public int groupId;
			public int flags;
			public Users user;
			public String nickname; //昵称
		}
	}

	public static final class ContactResult extends BodyBase {
		public static final class ContactStatus {
			public int result;
			public int userId;
		}

	}

	/**
	 * Reads result, then userId only when result is 0; any exception gives null.
	 */
	public static ContactResult.ContactStatus parseContactStatus(byte[] data) {
		try {
			PacketBuffer buffer = new PacketBuffer();
			buffer.writeBytes(data);

			Header header = new Header();
			header.decode(buffer);
			ContactResult.ContactStatus status = new ContactResult.ContactStatus();
			status.result = buffer.readInt();
			if (status.result == 0) {
				status.userId = buffer.readInt();
			}
			return status;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The header is decoded outside the try. Reads userId, level, role, status and score, and
	 * leaves extra unset.
	 */
	public static UserInfo parseUserInfo(byte[] data) {
		PacketBuffer buffer = new PacketBuffer();
		buffer.writeBytes(data);

		Header header = new Header();
		header.decode(buffer);

		try {
			UserInfo info = new UserInfo();
			info.userId = buffer.readInt();

			info.level = buffer.readInt();
			info.role = buffer.readInt();
			info.status = buffer.readInt();
			info.score = buffer.readInt();

			return info;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads groupId, version and flags only when result is 0; name is left null.
	 */
	public static GroupInfo parseGroupInfo(byte[] data) {
		PacketBuffer buffer = new PacketBuffer();
		buffer.writeBytes(data);

		Header header = new Header();
		header.decode(buffer);

		try {
			GroupInfo group = new GroupInfo();

			group.result = buffer.readInt();
			if (group.result == 0) {
				group.groupId = buffer.readInt();
				group.version = buffer.readInt();
				group.flags = buffer.readInt();
			}
			return group;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the five ints in the same order that commands 3044 and 3045 write them.
	 */
	public static ContactInfo parseContactInfo(byte[] data) {
		try {
			PacketBuffer buffer = new PacketBuffer();
			buffer.writeBytes(data);

			Header header = new Header();
			header.decode(buffer);

			ContactInfo contact = new ContactInfo();
			contact.type = buffer.readInt();
			contact.contactId = buffer.readInt();
			contact.status = buffer.readInt();
			contact.groupId = buffer.readInt();
			contact.flags = buffer.readInt();
			return contact;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads a count, then for each contact four ints and a nickname, followed by a user record of
	 * two ints and three strings; type is not read. An empty body after the header gives count 0
	 * and an empty list, while a count larger than the data leads to a throw and null.
	 */
	public static ArrayList<ContactInfo> parseContactInfoList(byte[] data) {
		try {
			PacketBuffer buffer = new PacketBuffer();
			buffer.writeBytes(data);

			Header header = new Header();
			header.decode(buffer);

			ArrayList<ContactInfo> contacts = new ArrayList<UserPacketBody.ContactInfo>();
			int count = buffer.readInt();
			for (int i = 0; i < count; i++) {
				ContactInfo contact = new ContactInfo();
				contact.contactId = buffer.readInt();
				contact.status = buffer.readInt();
				contact.groupId = buffer.readInt();
				contact.flags = buffer.readInt();
				contact.nickname = buffer.readString();
			
				Users user = new Users();
				user.setUserId(buffer.readInt());
				user.setAccountType(buffer.readInt());
				user.setName(buffer.readString());
				user.setRemark(buffer.readString());
				user.setLocation(buffer.readString());
				contact.user = user;
				contacts.add(contact);
			}
			return contacts;
		} catch (Exception e) {
			return null;
		}
	}
}
