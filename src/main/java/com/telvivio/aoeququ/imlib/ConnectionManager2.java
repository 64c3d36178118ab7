package com.telvivio.aoeququ.imlib;

import com.telvivio.aoeququ.imlib.packet.HeartbeatPacket;
import com.telvivio.aoeququ.util.Logger2;

import java.util.Timer;

/**
 * Keeps the message-server session alive (network process). From start() on, a HeartBeatTask
 * ticks every 30 s and, while the login state is online (1003), sends a heartbeat packet on
 * connection 3. HeartBeatCallback clears the count on each answer and counts timeouts; after
 * five in a row it reports the connection lost.
 */
public final class ConnectionManager2 extends BaseManager {
	private static final long HEARTBEAT_PERIOD = 30000L;
	private static ConnectionManager2 instance;
	private Timer timer;
	int timeoutCount = 0;

	private ConnectionManager2() {
	}

	public static ConnectionManager2 getInstance() {
		if (instance == null) {
			instance = new ConnectionManager2();
		}
		return instance;
	}

	/**
	 * Called on every init of the service; only the first call creates the timer.
	 */
	public final void start() {
		if (timer == null) {
			Logger2.info("TTConnectionManager2#start heartbeat");
			timer = new Timer();
			timer.schedule(new HeartBeatTask(this), HEARTBEAT_PERIOD, HEARTBEAT_PERIOD);
		}
	}

	final void sendHeartBeat() {
		if (StateManager.getInstance().getState() != 1003) {
			return;
		}
		HeartbeatPacket packet = new HeartbeatPacket(TTPacketManager.getInstance().userId);
		byte[] data = packet.toRequest().toByteArray();
		TTPacketManager.getInstance().sendMsg(data, new HeartBeatCallback(this), 1);
	}

	final void resetHeartBeat() {
		timeoutCount = 0;
	}

	/**
	 * After the connection is given up the timer keeps ticking, but nothing is sent until a
	 * login makes the state online again.
	 */
	final void stopHeartBeat() {
		Logger2.info("TTConnectionManager2#heartbeat stopped until online");
		timeoutCount = 0;
	}

	@Override
	public final void reset() {
		stopHeartBeat();
	}
}
