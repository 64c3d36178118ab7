package imserver;

import com.google.protobuf.MessageLite;

import java.util.HashMap;
import java.util.Map;

/**
 * The command table of one port. Adding a command is one call: on(service, command, answer type,
 * handler). The answer type (a generated protobuf class, or null for a legacy binary reply whose
 * first int is the result) is what the error answers are built from. Commands registered with on()
 * need a logged-in connection; open() ones don't.
 */
public final class Commands {

	public interface Handler {
		void handle(Call call) throws Exception;
	}

	final class Command {
		final int service;
		final int command;
		final Class<?> answer;
		final boolean needsLogin;
		final Handler handler;

		Command(int service, int command, Class<?> answer, boolean needsLogin, Handler handler) {
			this.service = service;
			this.command = command;
			this.answer = answer;
			this.needsLogin = needsLogin;
			this.handler = handler;
		}

		String name() {
			return Commands.this.name + " " + service + "/" + command;
		}

		byte[] errorBody(int code, String text) {
			if (answer == null)
				return Bin.out().putInt(code).bytes();
			try {
				Object builder = answer.getMethod("newBuilder").invoke(null);
				builder.getClass().getMethod("setResultCode", int.class).invoke(builder, code);
				try {
					builder.getClass().getMethod("setResultString", String.class).invoke(builder, text);
				} catch (NoSuchMethodException e) {
					// this answer has no result_string
				}
				return ((MessageLite) builder.getClass().getMethod("build").invoke(builder)).toByteArray();
			} catch (Exception e) {
				throw new IllegalStateException("no error answer for " + answer, e);
			}
		}
	}

	/** Result code of a request sent before login (the client's "stale login" code). */
	public static final int NOT_LOGGED_IN = 19;

	final String name;
	final ImServer server;
	private final Map<Integer, Command> table = new HashMap<Integer, Command>();

	Commands(ImServer server, String name) {
		this.server = server;
		this.name = name;
	}

	private static int key(int service, int command) {
		return (service << 16) | command;
	}

	/** A command that needs a logged-in connection. */
	public Commands on(int service, int command, Class<?> answer, Handler handler) {
		table.put(key(service, command), new Command(service, command, answer, true, handler));
		return this;
	}

	/** A command answered before login too. */
	public Commands open(int service, int command, Class<?> answer, Handler handler) {
		table.put(key(service, command), new Command(service, command, answer, false, handler));
		return this;
	}

	void dispatch(Conn conn, Frame frame) {
		Command command = table.get(key(frame.serviceId, frame.commandId));
		if (command == null) {
			server.log(name + ": no handler for " + frame);
			return;
		}
		if (frame.serviceId != 1 || frame.commandId != 1 || this != server.message)
			server.log(name + " <- " + frame + " from user " + conn.userId);
		Call call = new Call(server, conn, frame, command);
		synchronized (server.lock) {
			try {
				if (command.needsLogin && conn.userId == 0) {
					call.fail(NOT_LOGGED_IN, "not logged in");
					return;
				}
				command.handler.handle(call);
			} catch (Exception e) {
				server.log(command.name() + " failed: " + e);
				if (!call.answered)
					call.fail(6, "server error");
			}
		}
	}
}
