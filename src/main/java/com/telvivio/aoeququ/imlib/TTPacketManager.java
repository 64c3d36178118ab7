/*
 * Singleton that routes IM protocol packets between callers and the connections held by
 * ConnectionManager. Each outstanding reply is keyed by a string built from the service id, the
 * reply command id and the reserved field. sendMsg, sendRegister and login register a callback
 * under that key and send on connection 3 (messages and login) or connection 8 (registration),
 * opening the connection first when needed. receivePacket looks the key up and hands the raw reply
 * to the callback, or forwards it to the remote service. Login moves through StateManager state
 * 1002 while logging in and 1003 once logged in, and relogin rebuilds its request from tickets
 * that loadSavedLogin reads from shared preferences.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Base64;

import com.telvivio.aoeququ.activity.crypto.XxteaCipher;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.entity.PacketTimer;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.imlib.service.TTRemoteService;
import com.telvivio.aoeququ.imlib.wire.Header;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.NetworkUtil;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.google.protobuf.ByteString;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public final class TTPacketManager extends BaseManager {
	/**
	 * Created on the first getInstance call.
	 */
	private static TTPacketManager instance;
	/**
	 * Set from preferences by loadSavedLogin and written into the relogin packet header; reset
	 * sets it back to 0.
	 */
	int userId;
	private ITTDataCallback loginCallback;
	/**
	 * Receives packets when sendMsg finds connection 3 down while the network is up; reset clears
	 * it.
	 */
	Queue<byte[]> sendQueue = new LinkedList();
	private Queue<byte[]> waitQueue = new LinkedList();
	/**
	 * Holds registration packets queued while connection 8 is being opened.
	 */
	private Queue<byte[]> registerQueue = new LinkedList();
	/**
	 * session, tgt and authenticator are loaded from preferences; sessionKey and authenticator can
	 * also be set through setSessionBytes.
	 */
	byte[] session = null;
	byte[] tgt = null;
	byte[] sessionKey = null;
	byte[] authenticator = null;
	Users user = null;
	/**
	 * Pending reply handlers keyed by packetKey of the request, which equals the key receivePacket
	 * builds when the reply's command id is the request's plus one.
	 */
	private HashMap<String, PacketTimer> callbacks = new HashMap();
	public boolean loggedIn = false;
	String username = null;

	private TTPacketManager() {
	}

	public static TTPacketManager getInstance() {
		if (instance == null) {
			instance = new TTPacketManager();
		}
		return instance;
	}

	/**
	 * Decodes only the header of an outgoing packet by writing its bytes into a fresh
	 * PacketBuffer.
	 */
	private static Header buildHeader(byte[] data) {
		PacketBuffer buffer = new PacketBuffer();
		buffer.writeBytes(data);
		Header header = new Header();
		header.decode(buffer);
		return header;
	}

	/**
	 * Builds the key a reply will arrive under by plain concatenation: service 3, request command
	 * 3001 and reserved 0 give "3" + "3002" + "0" = "330020".
	 */
	private static String packetKey(Header header) {
		int serviceId = header.getServiceId();
		int replyCommandId = header.getCommandId() + 1;
		short reserved = header.getReserved();
		return String.valueOf(serviceId) + String.valueOf(replyCommandId) + String.valueOf(reserved);
	}

	// Called once the login connection is up: sends the pending login packet.
	void sendLoginPacket(String key, byte[] data, ITTDataCallback callback) {
		// What is stored as username is the packet key computed in login.
		this.username = key;
		// State 1002 is set before sending; in that state sendMsg only forwards command ids 3101
		// and 3129.
		StateManager.getInstance().changeState(1002);
		getInstance().sendMsg(data, new LoginCallback(this, callback), 1);
	}

	// Called once the reconnect connection is up: logs in again with the saved ticket.
	void relogin() {
		// If preferences say the user is not logged in, the state drops to 1001 and connection 3
		// is closed, with no broadcast.
		if (!PrefsHelper.isLoggedIn(this.ctx)) {
			Logger2.error("TTPacketManager#relogin#login state is not login");
			StateManager.getInstance().changeState(1001);
			ConnectionManager.getInstance().onDisconnected(3);
		} else {
			loadSavedLogin();
			// This check relies on loadSavedLogin, which nulls all three tickets when the saved
			// user id is 0.
			if (this.session != null && this.tgt != null) {
				// The authenticator is XXTEA-encrypted with the session as the key and sent
				// together with the raw tgt.
				IMLogin.IMReLoginReq req = IMLogin.IMReLoginReq.newBuilder()
						.setEncryptedAuthenticator(ByteString.copyFrom(XxteaCipher.encrypt(this.authenticator, this.session)))
						.setUserTgt(ByteString.copyFrom(this.tgt)).build();
				// Command 3129 is one of the two commands sendMsg lets through before state 1003.
				sendMsg(new ProtobufPacket(3129, this.userId, req, (byte) 0).toBytes(), new ReloginCallback(this), 1);
			} else {
				Logger2.error("TTPacketManager#reLogin#TGT\u3000or session is null");
				StateManager.getInstance().changeState(1001);
				ConnectionManager.getInstance().onDisconnected(3);
				// Unlike the not-logged-in branch, this failure also broadcasts result_code -1 to
				// relogin listeners.
				Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.relogin.result");
				intent.putExtra("result_code", -1);
				this.ctx.sendBroadcast(intent);
			}
		}
	}

	public final void receivePacket(PacketBuffer buffer) {
		// The full packet is copied out first, and the header is then decoded from the same
		// buffer.
		byte[] receiveData = buffer.toByteArray();
		Header header = new Header();
		header.decode(buffer);
		int serviceId = header.getServiceId();
		int commandId = header.getCommandId();
		short reserved = header.getReserved();
		// Same format as packetKey but with the reply's own command id, so it matches the key
		// stored for the request.
		String key = String.valueOf(serviceId) + String.valueOf(commandId) + String.valueOf(reserved);
		Logger2.info("TTPacketManager#receivePacket#key:" + key + ";packet len :" + receiveData.length);
		if (this.callbacks.containsKey(key)) {
			// The entry stays in the map and only its pending count rises, so removing it is left
			// to removeCallback.
			this.callbacks.get(key).pending++;
			ITTDataCallback callback = this.callbacks.get(key).callback;
			try {
				callback.DataCallBack(receiveData);
			} catch (RemoteException e) {
				((TTRemoteService) mRemoteService).sendPacket(receiveData);
				e.printStackTrace();
			}
		} else {
			Logger2.error("TTPacketManager#receivePacket#no callback :" + key);
			((TTRemoteService) mRemoteService).sendPacket(receiveData);
		}
	}

	public final void removeCallback(String key) {
		this.callbacks.remove(key);
	}

	public final void addCallback(String key, ITTDataCallback callback) {
		// Always uses callback type 3, while sendMsg takes the type from its caller and
		// sendRegister uses 1.
		PacketTimer timer = new PacketTimer(key, 3, callback);
		this.callbacks.put(key, timer);
	}

	/**
	 * Type 1 sets sessionKey and type 2 sets authenticator; any other type is ignored.
	 */
	public final void setSessionBytes(byte[] bytes, int type) {
		switch (type) {
			case 1:
				this.sessionKey = bytes;
				break;
			case 2:
				this.authenticator = bytes;
		}

	}

	public final void login(byte[] data, ITTDataCallback callback) {
		// The key is computed here and carried through LoginCallbackAdapter to sendLoginPacket.
		String key = packetKey(buildHeader(data));
		this.loginCallback = callback;
		// Any open connection 3 is closed first, so the login always goes out on a new connection
		// once the connect listener fires.
		if (ConnectionManager.getInstance().isConnected(3)) {
			Logger2.info("send login packet disconnect other msg connnect");
			ConnectionManager.getInstance().onDisconnected(3);
		}

		ConnectionManager.getInstance().connect(3, new LoginCallbackAdapter(this, key, data, callback));
	}

	public final void sendMsg(byte[] data, ITTDataCallback callback, int callbackType) {
		Header header = buildHeader(data);
		String callKey = packetKey(header);
		// A packet passes only with a non-zero header user id, with service 3 and command 3001,
		// 3101 or 3061, or with command 3123 on any service; anything else is logged and dropped
		// without calling the callback.
		if (header.getUserId() != 0 || header.getServiceId() == 3 && (header.getCommandId() == 3001 || header.getCommandId() == 3101 || header.getCommandId() == 3061) || header.getCommandId() == 3123) {
			// The callback is registered before the connection checks, so it stays in the map even
			// on the timeout paths below.
			PacketTimer timer = new PacketTimer(callKey, callbackType, callback);
			this.callbacks.put(callKey, timer);
			if (ConnectionManager.getInstance().isConnected(3)) {
				Logger2.info("TTPacketManager#sendMsg#sid = " + header.getServiceId() + ";CID = " + header.getCommandId());
				// Outside state 1003, only commands 3101 and 3129 are sent; any other command
				// times out at once.
				if (header.getCommandId() == 3101 || header.getCommandId() == 3129 || StateManager.getInstance().getState() == 1003) {
					ConnectionManager.getInstance().sendData(data, 3);
				} else {
					Logger2.error("send packet status error ! status :" + StateManager.getInstance().getState());

					try {
						callback.TimeOutCallback();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else if (NetworkUtil.isNetworkAvailable(this.ctx)) {
				// With the network up but no connection, the packet is queued, the caller still
				// gets an immediate timeout, and a relogin broadcast is sent.
				this.sendQueue.offer(data);

				try {
					callback.TimeOutCallback();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.relogin");
				this.ctx.sendBroadcast(intent);
			} else {
				// With no network, the caller only gets the timeout.
				try {
					callback.TimeOutCallback();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} else {
			Logger2.error("TTPacketManager#sendMsg#userid error#sid = " + header.getServiceId() + ";CID = " + header.getCommandId());
		}

	}

	public final Users getUser() {
		return this.user;
	}

	public final void sendRegister(byte[] data, ITTDataCallback callback) {
		Header header = buildHeader(data);
		String callKey = packetKey(header);
		// Unlike sendMsg, the timer is stored only when connection 8 is already up; otherwise
		// PacketSendTask receives the data and callback for the connect path.
		PacketTimer timer = new PacketTimer(callKey, 1, callback);
		if (ConnectionManager.getInstance().isConnected(8)) {
			this.callbacks.put(callKey, timer);
			Logger2.info("TTPacketManager#sendRegister#sid = " + header.getServiceId() + ";CID = " + header.getCommandId());
			ConnectionManager.getInstance().sendData(data, 8);
		} else if (!NetworkUtil.isNetworkAvailable(this.ctx)) {
			try {
				callback.TimeOutCallback();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			this.registerQueue.offer(data);
			ConnectionManager.getInstance().connect(8, new PacketSendTask(this, data, callback));
		}

	}

	public final void reconnect() {
		// A reconnect needs the network, a state other than 1003, 1002 or 1004, and the saved
		// logged-in flag; state 1004 also broadcasts server_off_reason 1.
		boolean reconnect = true;
		if (!NetworkUtil.isNetworkAvailable(this.ctx)) {
			Logger2.info("TTLoginManager#reconnected#no net to reconnect!");
			reconnect = false;
		} else if (StateManager.getInstance().getState() == 1003) {
			Logger2.info("TTLoginManager#reconnected#login state = login ok,no need to reconnect");
			reconnect = false;
		} else if (StateManager.getInstance().getState() == 1002) {
			Logger2.info("TTLoginManager#reconnected#login state = logining,no need to reconnect");
			reconnect = false;
		} else if (StateManager.getInstance().getState() == 1004) {
			Logger2.info("TTLoginManager#reconnected#login state = server off,cannot to reconnect");
			Intent intent = new Intent("com.telvivio.aoeququ.imlib.action.server.off");
			intent.putExtra("server_off_reason", 1);
			this.ctx.sendBroadcast(intent);
			reconnect = false;
		} else if (!PrefsHelper.isLoggedIn(this.ctx)) {
			Logger2.error("TTPacketManager#relogin#login state is not login");
			reconnect = false;
		}

		if (reconnect) {
			// Logs the caller chain so it is visible what triggered the reconnect.
			Logger2.warn("TTPacketManager#reconnect#callMethod:" + CommonUtils.getCallerChain(new Throwable().getStackTrace()[0].getMethodName()));
			// State 1002 is set before connecting, so a second call made while connecting returns
			// early.
			StateManager.getInstance().changeState(1002);
			ConnectionManager.getInstance().connect(3, new ReconnectTask(this));
		}

	}

	/**
	 * Reads with MODE_MULTI_PROCESS, as the crash handler does. A stored user id of 0 clears all
	 * three tickets, which sends relogin down its failure branch.
	 */
	public final void loadSavedLogin() {
		SharedPreferences sharedPreferences = this.ctx.getSharedPreferences("sp_data", Context.MODE_MULTI_PROCESS);
		if (sharedPreferences.getBoolean("login_state", false)) {
			this.tgt = Base64.decode(sharedPreferences.getString("sp_tgt", "").getBytes(), Base64.NO_WRAP);
			this.session = Base64.decode(sharedPreferences.getString("sp_session", "").getBytes(), Base64.NO_WRAP);
			this.authenticator = Base64.decode(sharedPreferences.getString("sp_Authenticator", "").getBytes(), Base64.NO_WRAP);
			this.userId = sharedPreferences.getInt("user_id", 0);
			if (this.userId == 0) {
				this.tgt = null;
				this.session = null;
				this.authenticator = null;
			}

		}
	}

	@Override
	public final void reset() {
		// Clears the queues, session, tgt, the user and all pending callbacks; sessionKey,
		// authenticator, loggedIn and username keep their values.
		this.sendQueue.clear();
		this.waitQueue.clear();
		this.registerQueue.clear();
		this.session = null;
		this.tgt = null;
		this.user = null;
		this.userId = 0;
		this.loginCallback = null;
		this.callbacks.clear();
	}

	/**
	 * Implemented by LoginCallbackAdapter, which is passed to ConnectionManager.connect so that
	 * onReady sends the login packet.
	 */
	public interface ReloginListener {
		void onReady();
	}
}
