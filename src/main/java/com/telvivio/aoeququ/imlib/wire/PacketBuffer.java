/*
 * Wrapper over a Netty 3 ChannelBuffer that gives the packets big-endian ints and shorts and
 * length-prefixed UTF-8 strings. Writes append at the writer index and reads consume from the
 * reader index, so a buffer filled with writeBytes can be read back from its start.
 */
package com.telvivio.aoeququ.imlib.wire;

import java.nio.charset.Charset;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public final class PacketBuffer {
	public ChannelBuffer buffer;

	public PacketBuffer() {
		buffer = ChannelBuffers.dynamicBuffer();
	}

	/**
	 * Fixed capacity: writing past it throws, so the size must be known beforehand.
	 */
	public PacketBuffer(int capacity) {
		buffer = ChannelBuffers.buffer(capacity);
	}

	public PacketBuffer(ChannelBuffer channelBuffer) {
		buffer = channelBuffer;
	}

	public final void writeByte(int n) {
		buffer.writeByte(n);
	}

	/**
	 * Netty copies the source's readable bytes and advances the source's reader index, which
	 * leaves the source empty afterward.
	 */
	public final void writeBuffer(PacketBuffer packetBuffer) {
		if ((packetBuffer == null) || (packetBuffer.getReadableBytes() == 0))
			return;
		buffer.writeBytes(packetBuffer.buffer);
	}

	/**
	 * Writes a 4-byte length, then the bytes, so "ab" takes 6 bytes.
	 */
	public final void writeString(String text) {
		byte[] array = text == null ? null : text.getBytes(Charset
				.forName("utf8"));
		writeInt(array.length);
		writeBytes(array);
	}

	public final void writeShort(short n) {
		buffer.writeShort(n);
	}

	public final void writeBytes(byte[] array) {
		buffer.writeBytes(array);
	}

	/**
	 * Returns the whole backing array, so the result matches the written bytes only when the
	 * capacity equals the data size, as in the exactly sized toRequest buffers.
	 */
	public final byte[] toByteArray() {
		return buffer.array();
	}

	public final byte readByte() {
		return buffer.readByte();
	}

	public final byte[] readBytes(int n) {
		if (n < 0 || n > buffer.readableBytes())
			throw new IndexOutOfBoundsException("length " + n
					+ " exceeds readable bytes " + buffer.readableBytes());
		byte[] dst = new byte[n];
		buffer.readBytes(dst);
		return dst;
	}

	public final int readInt() {
		// Returns 0 only when no byte is left; with 1 to 3 bytes left, Netty's readInt throws.
		if (!buffer.readable())
			return 0;
		return buffer.readInt();
	}

	public final void writeInt(int n) {
		buffer.writeInt(n);
	}

	public final short readShort() {
		if (!buffer.readable())
			return 0;
		return buffer.readShort();
	}

	public final int getReadableBytes() {
		return buffer.readableBytes();
	}

	/**
	 * A negative or too-large length makes readBytes throw IndexOutOfBoundsException.
	 */
	public final String readString() throws Exception {
		return new String(readBytes(readInt()), Charset.forName("utf8"));
	}
}
