/*
 * Fixed 20-byte packet header. toBuffer writes it and decode reads it back in the same field
 * order: length, service, command, version, user id, encrypt, client type, client version,
 * reserved. Request packets set the length to 20 plus the body size before calling toBuffer, and
 * readers decode it from the front of a received buffer and use length to find the body.
 */
package com.telvivio.aoeququ.imlib.wire;

import com.telvivio.aoeququ.imlib.IMApplication;
import com.telvivio.aoeququ.util.Logger2;

public class Header {
	private int length = 0;
	private short version = 0;
	private short serviceId = 0;
	private short commandId = 0;
	private int userId = 0;
	private byte encrypt = 0;
	private byte clientType = 0;
	private short clientVersion = 0;
	private short reserved = 0;

	/**
	 * The client type depends on IMApplication.isDebug when the header is built; decode overwrites
	 * it.
	 */
	public Header() {
		if(IMApplication.isDebug == true) {
			this.clientType = 5;//debug
		} else {
			this.clientType = 3;//release
		}
		this.clientVersion = 0;
		this.reserved = 0;
	}

	public final PacketBuffer toBuffer() {
		// 4+2+2+2+4+1+1+2+2 = 20 bytes, which matches the capacity.
		PacketBuffer buffer = new PacketBuffer(20);
		buffer.writeInt(length);
		// The written order differs from the field order above, and decode must keep this order.
		buffer.writeShort(serviceId);
		buffer.writeShort(commandId);
		buffer.writeShort(version);
		buffer.writeInt(userId);
		buffer.writeByte(encrypt);
		buffer.writeByte(clientType);
		buffer.writeShort(clientVersion);
		buffer.writeShort(reserved);
		return buffer;
	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	public final void setClientVersion(short version) {
		this.clientVersion = version;
	}

	public final int getUserId() {
		return userId;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final void setServiceId(short serviceId) {
		this.serviceId = serviceId;
	}

	public final byte getEncrypt() {
		return encrypt;
	}

	public final void setCommandId(short commandId) {
		this.commandId = commandId;
	}

	public final void clearEncrypt() {
		encrypt = 0;
	}

	public final void setVersion(short version) {
		this.version = version;
	}

	public final int getCommandId() {
		return commandId;
	}

	public final void setReserved(short reserved) {
		this.reserved = reserved;
	}

	/**
	 * Returns the short widened to int, so an id cast from an int above 32767 comes back negative.
	 */
	public final int getServiceId() {
		return serviceId;
	}

	public final int getLength() {
		return length;
	}

	public final short getReserved() {
		return reserved;
	}

	/**
	 * A null buffer leaves all fields as they were. On an exception, the fields already read keep
	 * their new values and the rest keep their old ones. Because readInt and readShort return 0 on
	 * an empty buffer, a short input can give zeros instead of an exception.
	 */
	public final void decode(PacketBuffer buffer) {
		try {
			if (buffer == null)
				return;
			this.length = buffer.readInt();
			this.serviceId = buffer.readShort();
			this.commandId = buffer.readShort();
			this.version = buffer.readShort();
			this.userId = buffer.readInt();
			this.encrypt = buffer.readByte();
			this.clientType = buffer.readByte();
			this.clientVersion = buffer.readShort();
			this.reserved = buffer.readShort();
		} catch (Exception e) {
			Logger2.error("Header#decode#" + e.getMessage());
		}

	}

	@Override
	public String toString() {
		return "Header [length=" + length + ", version=" + version + ", serviceId=" + serviceId + ", commandId=" + commandId + ", userid =" + userId + ", reserved=" + reserved + ", encrypt = " + encrypt + ", clienttype =" + clientType + ", clientversion =" + clientVersion + "]";
	}
}
