/*
 * Keeps at most one TCP client thread per server type in a concurrent map. connect starts and
 * registers a thread for type 1, 3 or 8. sendData hands bytes to the registered thread.
 * isConnected only reports whether a thread is registered. onDisconnected removes and stops the
 * thread; for type 3 it also updates login and state flags, may schedule a relogin, and broadcasts
 * two disconnect actions. reset stops and forgets every thread.
 */
package com.telvivio.aoeququ.imlib;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.telvivio.aoeququ.config.ServerConfig;
import com.telvivio.aoeququ.imlib.socket.TcpClientThread;
import com.telvivio.aoeququ.imlib.packet.RawPacket;
import com.telvivio.aoeququ.util.Logger2;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public final class ConnectionManager extends BaseManager
{
	@SuppressLint("UseSparseArrays")
	private Map<Integer,TcpClientThread> connections;
	private static ConnectionManager instance;

	private ConnectionManager()
	{
		connections = new ConcurrentHashMap<Integer,TcpClientThread>();
	}

	public static ConnectionManager getInstance()
	{
		if (instance == null)
		{
			instance = new ConnectionManager();
		}
		return instance;
	}

	public final void connect(int serverType, TTPacketManager.ReloginListener packetCallback)
	{
		// A repeat connect for a registered type does nothing, so the existing thread and its
		// listener stay in place.
		if (connections.containsKey(serverType)) {
			return;
		}
		Logger2.info("TTConnectManager#connectServer#server type = #" + serverType);
		// All types use the same host: type 1 on port 8008, type 3 on port 80 and type 8 on port
		// 8010. Any other type starts and registers nothing.
		switch (serverType) {
			case 1:
				TcpClientThread loginServerConn = new TcpClientThread(ServerConfig.SERVER_HOST, 8008, serverType, packetCallback);
				loginServerConn.start();
				connections.put(1, loginServerConn);
				break;
			case 3:
				TcpClientThread msgServerConn = new TcpClientThread(ServerConfig.SERVER_HOST, 80, serverType, packetCallback);
				msgServerConn.start();
				connections.put(3, msgServerConn);
				break;
			case 8:
				TcpClientThread fileServerConn = new TcpClientThread(ServerConfig.SERVER_HOST, 8010, serverType, packetCallback);
				fileServerConn.start();
				connections.put(8, fileServerConn);
				break;
			default:
				break;
		}
	}

	public final void sendData(byte data[], int serverType)
	{
		// Data for a type with no registered thread is dropped without notice.
		if (connections != null && connections.get(serverType) != null)
			connections.get(serverType).send(new RawPacket(data));
	}

	public final boolean isConnected(int serverType)
	{
		return connections.containsKey(serverType);
	}

	public final void onDisconnected(int serverType)
	{
		// The entry is removed before the thread is stopped, so a later connect for this type can
		// start a fresh thread.
		if (connections.containsKey(serverType)) {
			TcpClientThread tcpClientThread = connections.remove(serverType);
			if (null != tcpClientThread)
			tcpClientThread.disconnect();
		}

		Logger2.error((new StringBuilder("TTSocketThread#disconnected#server type")).append(serverType).toString());
		// message server: schedule a relogin and notify listeners
		if (serverType == 3) {
			// The relogin broadcast fires once, 3000 ms later, and only if the state is 1003 at
			// this moment.
			if (StateManager.getInstance().getState() == 1003) {
				Logger2.info("TTConnect#reconnect#timer start");
				(new Timer()).schedule(new ReloginTask(this), 3000L);
			}        
			TTPacketManager.getInstance().loggedIn = true;
            // State 1004 is kept as it is; any other state becomes 1001.
            if (StateManager.getInstance().getState() != 1004) {
                StateManager.getInstance().changeState(1001);  
            }

			Intent dIntent = new Intent("com.telvivio.aoeququ.imlib.action.msgserver.disconnectes");
			ctx.sendBroadcast(dIntent);

			Intent serverIntent = new Intent("com.telvivio.aoeququ.imlib.action.server_disconnected");
			ctx.sendBroadcast(serverIntent);
		}    
	}

	@Override
	public final void reset()
	{
		Logger2.error("exit and close connect");
		if (!connections.isEmpty())
		{
			for (Integer msgConn : connections.keySet()) {
				Logger2.error("exit close connect:" + msgConn);
				if (connections.get(msgConn) != null)
					(connections.get(msgConn)).disconnect();
			}
		}
		connections.clear();
	}
}
