/*
 * Builds the heartbeat request: a header with service 1 and command 1, no body and length 20, with
 * the encrypted flag off.
 */
package com.telvivio.aoeququ.imlib.packet;

import com.telvivio.aoeququ.imlib.wire.Header;
import com.telvivio.aoeququ.imlib.wire.HeaderCarrier;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.imlib.wire.RequestHeader;

/**
 * 心跳包对象
 */
public final class HeartbeatPacket extends Packet {
	public HeartbeatPacket(int userId) {
		packetHeader = new HeartbeatBody(userId);
		setEncrypted(false);
	}

	@Override
	public final PacketBuffer toRequest() {
		Header header = packetHeader.header;
		// The header's own size, since there is no body.
		int length = 20;
		header.setLength(length);
		PacketBuffer buffer = header.toBuffer();
		return buffer;
	}

	public static final class HeartbeatBody extends HeaderCarrier {
		public HeartbeatBody(int userId) {
			header = new RequestHeader(1,
					1, userId, (byte) 0);
		}
	}
}
