package imserver;

import com.telvivio.aoeququ.imlib.wire.PacketBuffer;

import org.jboss.netty.buffer.ChannelBuffers;

/**
 * The legacy binary bodies of imlib/packet, written and read with the app's own PacketBuffer
 * (big-endian ints, strings as int32 length + UTF-8), so both ends agree on the layout. Reading
 * past the end gives 0 and "" as on the client.
 */
public final class Bin {
	private final PacketBuffer buffer;

	private Bin(PacketBuffer buffer) {
		this.buffer = buffer;
	}

	/** A writer for a reply body. */
	public static Bin out() {
		return new Bin(new PacketBuffer());
	}

	/** A reader over a request body. */
	public static Bin in(byte[] body) {
		return new Bin(new PacketBuffer(ChannelBuffers.wrappedBuffer(body)));
	}

	public Bin putInt(int n) {
		buffer.writeInt(n);
		return this;
	}

	public Bin putString(String s) {
		buffer.writeString(s == null ? "" : s);
		return this;
	}

	/** Appends what another writer holds. */
	public Bin putBin(Bin other) {
		buffer.writeBytes(other.bytes());
		return this;
	}

	public byte[] bytes() {
		byte[] out = new byte[buffer.getReadableBytes()];
		buffer.buffer.getBytes(buffer.buffer.readerIndex(), out);
		return out;
	}

	public int getInt() {
		return buffer.readInt();
	}

	public String getString() {
		try {
			return buffer.readString();
		} catch (Exception e) {
			return "";
		}
	}

	public int remaining() {
		return buffer.getReadableBytes();
	}
}
