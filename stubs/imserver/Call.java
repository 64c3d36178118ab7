package imserver;

import com.google.protobuf.MessageLite;

/**
 * One request being handled: the frame, the connection it came on and the ways to answer it.
 */
public final class Call {
	public final ImServer server;
	public final Conn conn;
	public final Frame frame;
	final Commands.Command command;
	boolean answered;

	Call(ImServer server, Conn conn, Frame frame, Commands.Command command) {
		this.server = server;
		this.conn = conn;
		this.frame = frame;
		this.command = command;
	}

	public Store store() {
		return server.store;
	}

	public byte[] body() {
		return frame.body;
	}

	/** Reader over a legacy binary body. */
	public Bin in() {
		return Bin.in(frame.body);
	}

	/** The logged-in user of this connection (null before login). */
	public Store.User user() {
		return server.store.users.get(conn.userId);
	}

	public int uid() {
		return conn.userId;
	}

	public void reply(byte[] body) {
		answered = true;
		conn.send(frame.reply(body));
	}

	public void reply(MessageLite message) {
		reply(message.toByteArray());
	}

	public void reply(Bin bin) {
		reply(bin.bytes());
	}

	/** The error answer the client reads: result_code/result_string, or a first int of code. */
	public void fail(int code, String text) {
		server.log(command.name() + " -> error " + code + " " + text);
		reply(command.errorBody(code, text));
	}
}
