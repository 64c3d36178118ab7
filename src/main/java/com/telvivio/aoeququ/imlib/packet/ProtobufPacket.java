/*
 * Wraps a protobuf message as a request body and pulls the body out of received packets. toRequest
 * writes the message's serialized bytes after the 20-byte header. decodeBody reads the header and
 * takes length minus 20 bytes as the body; when the encrypt byte is 1, it runs that body through
 * ZlibUtil.inflate.
 */
package com.telvivio.aoeququ.imlib.packet;

import com.telvivio.aoeququ.imlib.wire.Header;
import com.telvivio.aoeququ.imlib.wire.HeaderCarrier;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.imlib.wire.RequestHeader;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.ZlibUtil;
import com.google.protobuf.MessageLite;

public final class ProtobufPacket extends Packet {
	public ProtobufPacket() {
	}

	/**
	 * Uses service id 1; the overload that takes an extra byte uses service id 3 and does not read
	 * that byte.
	 */
	public ProtobufPacket(int commandId, int userId,
			MessageLite message) {
		packetHeader = new ProtobufBody(1, commandId, userId,
				message);
		setEncrypted(true);
	}

	public ProtobufPacket(int commandId, int userId, MessageLite message,
			byte b) {
		packetHeader = new ProtobufBody(3, commandId, userId,
				message);
		setEncrypted(true);
	}

	public static byte[] decodeBody(byte[] data) {
		try {
			PacketBuffer buffer = new PacketBuffer();
			buffer.writeBytes(data);
			Header resp = new Header(); // 包头
			resp.decode(buffer);

			// The length field counts the header, so a length of 52 leaves 32 body bytes.
			// readBytes throws when fewer remain, and the caller then gets null.
			int size = resp.getLength() - 20;
			byte[] result = buffer.readBytes(size);
			if (resp.getEncrypt() == 1) {
				result = ZlibUtil.inflate(result);
			}
			return result;
		} catch (Exception e) {
			Logger2.error(e.toString());
			return null;
		}
	}

	@Override
	public final PacketBuffer toRequest() {
		Header header = packetHeader.header;
		PacketBuffer body = new PacketBuffer();

		ProtobufBody protobufBody = (ProtobufBody) packetHeader;
		MessageLite msg = protobufBody.message;
		byte[] msgArray = msg.toByteArray();
		body.writeBytes(msgArray);

		header.setLength(20 + body.getReadableBytes());

		PacketBuffer headBuffer = header.toBuffer();

		int headSize = headBuffer.getReadableBytes();
		int bodySize = body.getReadableBytes();

		// Sized exactly, so toBytes returns only this packet's bytes.
		PacketBuffer buffer = new PacketBuffer(headSize + bodySize);
		buffer.writeBuffer(headBuffer);
		buffer.writeBuffer(body);
		return buffer;
	}

	public final byte[] toBytes() {
		return toRequest().toByteArray();
	}

	public static final class ProtobufBody extends HeaderCarrier {
		public int commandId;
		public MessageLite message;

		public ProtobufBody(int serviceId, int commandId, int userId,
				MessageLite message) {
			this.commandId = commandId;
			this.message = message;
			this.header = new RequestHeader(serviceId, commandId, userId);
		}
	}
}
