/*
 * Stand-in for the app's own IM server, which can't be had here. It speaks the app's wire
 * protocol (20-byte big-endian header, protobuf and legacy binary bodies) on the ports the client
 * connects to, at the host of config.ServerConfig:
 *   80   message server: login (3101), relogin (3129), heartbeat (1/1), the service-3 requests and
 *        the pushes;
 *   8010 register server (service 1): region lists, SMS codes, code check, invite code, register,
 *        reset-password code and reset;
 *   8080 HTTP: multipart image upload (first reply line is JSON with "path") and GETs of what was
 *        uploaded, under config.UrlConfig.prefix.
 * State lives in memory (Store); SMS codes are written to its log, where a tester reads them.
 */
package imserver;

import com.telvivio.aoeququ.config.ServerConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server: start() opens the three ports, stop() closes them. main() takes
 * [--seed FILE]... [--line 'SEED LINE']... [--log FILE] (seed lines: see Seeder) and runs until
 * killed.
 */
public final class ImServer {
	public static final int MESSAGE_PORT = 80;
	public static final int REGISTER_PORT = 8010;
	public static final int HTTP_PORT = 8080;

	final Object lock = new Object();
	final Store store = new Store();
	final Commands message = new Commands(this, "msg");
	final Commands register = new Commands(this, "reg");
	/** friend and join requests still to deliver (pushed again at each 3007) */
	final FriendCommands friends = new FriendCommands(this);
	/** comment and praise notices (TweetCommands reports to it) */
	final NoticeCommands notices = new NoticeCommands(this);
	/** user id -> the message-server connection that user is logged in on */
	final Map<Integer, Conn> online = new HashMap<Integer, Conn>();
	private final List<ServerSocket> listeners = new ArrayList<ServerSocket>();
	private final List<Conn> conns = new ArrayList<Conn>();
	private HttpFiles http;
	private PrintWriter logFile;
	private final Seeder seeder = new Seeder(this);

	public ImServer() {
		new LoginCommands(this).install(message);
		new RegisterCommands(this).install(register);
		new SessionCommands(this).install(message);
		new ChatCommands(this).install(message);
		new ContactCommands(this).install(message);
		new AccountCommands(this).install(message);
		new TweetCommands(this).install(message);
		notices.install(message);
		friends.install(message);
		new CoinCommands(this).install(message);
		for (String line : Seeder.DEFAULTS)
			seeder.line(line);
	}

	public Store store() {
		return store;
	}

	public Object lock() {
		return lock;
	}

	/** Also write the log to this file (appended). */
	public ImServer logTo(File file) throws IOException {
		logFile = new PrintWriter(new FileWriter(file, true), true);
		return this;
	}

	/** Seed the state from a file of lines (see Seeder). */
	public ImServer seed(File file) throws IOException {
		synchronized (lock) {
			seeder.file(file);
		}
		return this;
	}

	/** Seed one line, e.g. "user 13800000002 secret2 Bob". */
	public ImServer seed(String line) {
		synchronized (lock) {
			seeder.line(line);
		}
		return this;
	}

	/** The last SMS code sent to the phone for "register" or "reset" (also in the log). */
	public String smsCode(String purpose, String phone) {
		synchronized (lock) {
			return store.smsCodes.get(purpose + ":" + phone);
		}
	}

	public synchronized ImServer start() throws IOException {
		InetAddress host = InetAddress.getByName(ServerConfig.SERVER_HOST);
		// A restart right after stop() may find a port not yet released by the closed listener
		// (its socket is freed by the thread that was accepting on it): try again for a while.
		for (int tries = 1;; tries++) {
			try {
				listen(host, MESSAGE_PORT, message);
				listen(host, REGISTER_PORT, register);
				http = new HttpFiles(this);
				http.start(host, HTTP_PORT);
				break;
			} catch (BindException e) {
				stop();
				if (tries == 50)
					throw e;
				try {
					Thread.sleep(100);
				} catch (InterruptedException interrupted) {
					throw e;
				}
			} catch (IOException e) {
				stop();
				throw e;
			}
		}
		log("listening on " + host.getHostAddress() + ": message " + MESSAGE_PORT + ", register " + REGISTER_PORT + ", http " + HTTP_PORT);
		return this;
	}

	public synchronized void stop() {
		for (ServerSocket s : listeners) {
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
		listeners.clear();
		synchronized (conns) {
			for (Conn c : new ArrayList<Conn>(conns))
				c.close();
			conns.clear();
		}
		if (http != null) {
			http.stop();
			http = null;
		}
		log("stopped");
	}

	private void listen(InetAddress host, int port, final Commands commands) throws IOException {
		final ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(host, port));
		listeners.add(ss);
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!ss.isClosed()) {
					try {
						Socket s = ss.accept();
						s.setTcpNoDelay(true);
						Conn c = new Conn(ImServer.this, commands, s);
						synchronized (conns) {
							conns.add(c);
						}
						Thread ct = new Thread(c, "imserver-" + commands.name + "-" + s.getPort());
						ct.setDaemon(true);
						ct.start();
					} catch (IOException e) {
						if (!ss.isClosed())
							log(commands.name + ": accept failed: " + e.getMessage());
					}
				}
			}
		}, "imserver-accept-" + port);
		t.setDaemon(true);
		t.start();
	}

	void closed(Conn conn) {
		synchronized (conns) {
			conns.remove(conn);
		}
		synchronized (lock) {
			if (conn.userId != 0 && online.get(conn.userId) == conn) {
				online.remove(conn.userId);
				log("user " + conn.userId + " went offline");
			}
		}
	}

	/** Sends a push (service 3, sequence 0) to the user's connection; false if offline. */
	public boolean push(int userId, int command, byte[] body) {
		Conn c;
		synchronized (lock) {
			c = online.get(userId);
		}
		if (c == null)
			return false;
		c.send(new Frame(3, command, userId, (short) 0, body));
		return true;
	}

	public boolean isOnline(int userId) {
		synchronized (lock) {
			return online.containsKey(userId);
		}
	}

	public void log(String text) {
		String line = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [imserver] " + text;
		System.out.println(line);
		if (logFile != null)
			logFile.println(line);
	}

	public static void main(String[] args) throws Exception {
		ImServer server = new ImServer();
		for (int i = 0; i + 1 < args.length; i++)
			if ("--log".equals(args[i]))
				server.logTo(new File(args[i + 1]));
		for (int i = 0; i < args.length; i++) {
			if ("--seed".equals(args[i]) && i + 1 < args.length)
				server.seed(new File(args[++i]));
			else if ("--line".equals(args[i]) && i + 1 < args.length)
				server.seed(args[++i]);
			else if ("--log".equals(args[i]) && i + 1 < args.length)
				i++; // opened above, before anything is logged
			else {
				System.err.println("usage: imserver.ImServer [--seed FILE]... [--line 'SEED LINE']... [--log FILE]");
				System.exit(2);
			}
		}
		server.start();
		Thread.currentThread().join();
	}
}
