package imserver;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One TCP connection of the app (message server or register server). Frames are read on the
 * connection's own thread; writes are serialized so pushes from other threads don't interleave.
 */
public final class Conn implements Runnable {
	final ImServer server;
	final Commands commands;
	final Socket socket;
	private final OutputStream out;
	/** The user logged in on this connection, 0 before login. */
	volatile int userId;

	Conn(ImServer server, Commands commands, Socket socket) throws IOException {
		this.server = server;
		this.commands = commands;
		this.socket = socket;
		this.out = new DataOutputStream(socket.getOutputStream());
	}

	public int userId() {
		return userId;
	}

	public void send(Frame frame) {
		try {
			synchronized (out) {
				out.write(frame.encode());
				out.flush();
			}
		} catch (IOException e) {
			server.log(commands.name + ": send " + frame + " failed: " + e.getMessage());
			close();
		}
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	@Override
	public void run() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			Frame frame;
			while ((frame = Frame.read(in)) != null)
				commands.dispatch(this, frame);
		} catch (IOException e) {
			if (!socket.isClosed())
				server.log(commands.name + ": " + socket.getRemoteSocketAddress() + " " + e.getMessage());
		} finally {
			close();
			server.closed(this);
		}
	}
}
