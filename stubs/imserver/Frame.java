package imserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One frame of the app's wire format: a 20-byte big-endian header (length, service id, command
 * id, version, user id, encrypt, client type, client version, reserved) and the body. The length
 * counts the header too. Replies carry the request's service id, its command id + 1 and its
 * sequence in reserved; pushes carry reserved 0.
 */
public final class Frame {
	public static final int HEADER_SIZE = 20;

	public int serviceId;
	public int commandId;
	public int version = 1;
	public int userId;
	public int encrypt;
	public int clientType;
	public int clientVersion;
	public short reserved;
	public byte[] body = new byte[0];

	public Frame() {
	}

	public Frame(int serviceId, int commandId, int userId, short reserved, byte[] body) {
		this.serviceId = serviceId;
		this.commandId = commandId;
		this.userId = userId;
		this.reserved = reserved;
		this.body = body == null ? new byte[0] : body;
	}

	/** The answer to this request: same service, command + 1, same sequence. */
	public Frame reply(byte[] body) {
		Frame f = new Frame(serviceId, commandId + 1, userId, reserved, body);
		f.clientType = clientType;
		f.clientVersion = clientVersion;
		return f;
	}

	public byte[] encode() {
		ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE + body.length);
		b.putInt(HEADER_SIZE + body.length);
		b.putShort((short) serviceId);
		b.putShort((short) commandId);
		b.putShort((short) version);
		b.putInt(userId);
		b.put((byte) encrypt);
		b.put((byte) clientType);
		b.putShort((short) clientVersion);
		b.putShort(reserved);
		b.put(body);
		return b.array();
	}

	/** Reads one frame, or returns null at the end of the stream. */
	public static Frame read(DataInputStream in) throws IOException {
		int length;
		try {
			length = in.readInt();
		} catch (java.io.EOFException e) {
			return null;
		}
		if (length < HEADER_SIZE || length > 16 * 1024 * 1024)
			throw new IOException("bad frame length " + length);
		Frame f = new Frame();
		f.serviceId = in.readShort() & 0xFFFF;
		f.commandId = in.readShort() & 0xFFFF;
		f.version = in.readShort();
		f.userId = in.readInt();
		f.encrypt = in.readByte();
		f.clientType = in.readByte();
		f.clientVersion = in.readShort();
		f.reserved = in.readShort();
		f.body = new byte[length - HEADER_SIZE];
		in.readFully(f.body);
		return f;
	}

	@Override
	public String toString() {
		return "[" + serviceId + "/" + commandId + " uid=" + userId + " seq=" + reserved + " body=" + body.length + "]";
	}
}
