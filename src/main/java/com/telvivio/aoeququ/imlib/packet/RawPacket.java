/*
 * Writes a byte array given by the caller unchanged, with no header and no length field.
 */
package com.telvivio.aoeququ.imlib.packet;

import com.telvivio.aoeququ.imlib.wire.HeaderCarrier;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;

/**
 * 写字节数组对象
 */
public final class RawPacket extends Packet {

	/**
	 * Leaves packetHeader null, so toRequest needs an instance built with the byte-array
	 * constructor.
	 */
	public RawPacket() {
	}

	public RawPacket(byte[] data) {
		packetHeader = new RawBody(data);
	}

	@Override
	public final PacketBuffer toRequest() {
		PacketBuffer buffer = new PacketBuffer();

		RawBody rawBody = (RawBody) packetHeader;
		byte[] data = rawBody.data;
		buffer.writeBytes(data);

		return buffer;
	}

	public static final class RawBody extends HeaderCarrier {
		public byte[] data;

		public RawBody(byte[] data) {
			this.data = data;
		}
	}
}
