/*
 * Background service that other processes reach through ITTRemoteService; its binder hands
 * packets, login data and listeners to the TTPacketManager singleton. On create and on every start
 * command, init gives five manager singletons the context and this service, starts
 * ConnectionManager2 and the relogin timer, and loads the saved login. The TTService proxy lives
 * in ttService, which both service connections write and the send helpers read. A receiver
 * registered in onCreate reconnects, changes state or resets the managers on connectivity and app
 * actions.
 */
package com.telvivio.aoeququ.imlib.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.telvivio.aoeququ.aidl.IServiceCallback;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.aidl.ITTRemoteService;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.imlib.ConnectionManager;
import com.telvivio.aoeququ.imlib.ConnectionManager2;
import com.telvivio.aoeququ.imlib.ReloginTimerManager;
import com.telvivio.aoeququ.imlib.StateManager;
import com.telvivio.aoeququ.imlib.TTPacketManager;
import com.telvivio.aoeququ.util.Logger2;
import com.telvivio.aoeququ.util.NetworkUtil;
import com.tencent.stat.StatService;

public class TTRemoteService extends Service {

	/**
	 * Message code handled by the looper thread's handler; it is also passed to
	 * StateManager.changeState on login timeout.
	 */
	public final int messageLogin = 1001;

	public final int messageSend = 1002;

	/**
	 * Binder returned from onBind. Calls from other processes run on binder threads and mostly
	 * forward to the TTPacketManager or StateManager singletons.
	 */
	public class TTRemoteServiceBinder extends ITTRemoteService.Stub {

		@Override
		public final Users getUsers() throws RemoteException {
			return TTPacketManager.getInstance().getUser();
		}

		@Override
		public final void sendRequest(byte[] data, ITTDataCallback callback)
				throws RemoteException {
			TTPacketManager.getInstance().sendRegister(data, callback);
		}

		@Override
		public final void setStatus(int status) throws RemoteException {

		}
		@Override
		public final int getCount() throws RemoteException {
			return TTRemoteService.this.packetManager.getState();
		}

		@Override
		public final void sendWithCallback(byte[] data,
				IServiceCallback callback) throws RemoteException {
		}

		@Override
		public final void sendReport(byte[] data, ITTDataCallback callback)
				throws RemoteException {
			TTPacketManager.getInstance().login(data, callback);
		}

		@Override
		public final void sendMessage(byte[] data, IServiceCallback ack, ITTDataCallback callback, int id)
				throws RemoteException {
			// The caller is acknowledged with status true and type 0 before the message goes to
			// sendMsg, so the ack does not wait on sending.
			ack.notifyStatus(true, 0);
			TTPacketManager.getInstance().sendMsg(data, callback, id);
		}

		@Override
		public final void sendData(byte[] data) throws RemoteException {

		}

		@Override
		public final void registerListener(String mac, ITTDataCallback callback)
				throws RemoteException {
			TTPacketManager.getInstance().addCallback(mac, callback);
		}

		@Override
		public final void registerCallback(IServiceCallback callback)
				throws RemoteException {
			// The passed callback is not stored; registering only asks TTPacketManager to
			// reconnect.
			TTPacketManager.getInstance().reconnect();
		}

		@Override
		public final void sendNotify(byte[] data, ITTDataCallback callback)
				throws RemoteException {
		}

		@Override
		public final void reset2() throws RemoteException {
			TTRemoteService.this.serverManager.reset();
			TTRemoteService.this.sessionManager.reset();
			TTRemoteService.this.loginManager.reset();
			TTRemoteService.this.packetManager.reset();
		}

		@Override
		public final void fillBuffer(byte[] buffer, int size)
				throws RemoteException {
			TTPacketManager.getInstance().setSessionBytes(buffer, size);
		}

		@Override
		public final void setLimits(int praiseCount, int serverTime)
				throws RemoteException {

		}

	}

	private TTRemoteServiceBinder binder = new TTRemoteServiceBinder();

	/**
	 * Worker thread with its own Looper. The constructor starts it at once.
	 */
	public class TTRemoteServiceLooper extends Thread {

		private Handler handler;
		private Looper looper;

		public TTRemoteServiceLooper() {
			start();
		}

		public final void requestSend() {
			// handler and looper are assigned inside run on the new thread, so a call made before
			// run has prepared them logs an error and posts nothing.
			if (this.handler == null || looper == null) {
				Logger2.error("TTRemoteService#ByteLooper#no mLooper");
				return;
			}

			Message msg = Message.obtain();
			msg.what = messageSend;
			handler.sendMessage(msg);
		}

		@SuppressLint("HandlerLeak")
		@Override
		public void run() {
			// The Looper must be prepared on this thread before the Handler is built on it.
			// Looper.loop then blocks for the thread's lifetime.
			Looper.prepare();

			looper = Looper.myLooper();

			handler = new Handler(looper) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == messageLogin) {
						byte[] bs = msg.getData().getByteArray("");
						// Binds TTService when no proxy is held. The payload is sent only when
						// both the bundle's bytes and this service's callback are non-null.
						if (ttService == null) {
							bindService(new Intent(TTRemoteService.this,
									TTService.class), ttServiceConnection,
									Context.BIND_AUTO_CREATE);
						}

						try {
							if (bs != null && callback != null) {
								ttService.sendWithCallback(bs, callback);
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			};

			Looper.loop();
		}
	}

	TTRemoteServiceLooper looper;
	/**
	 * The field names do not match their types; for example, packetManager holds StateManager and
	 * loginManager holds TTPacketManager.
	 */
	StateManager packetManager = StateManager.getInstance();
	TTPacketManager loginManager = TTPacketManager.getInstance();
	ConnectionManager serverManager = ConnectionManager.getInstance();
	private ReloginTimerManager syncManager = ReloginTimerManager.getInstance();
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// On a connectivity change it logs the networkInfo extra and asks for a reconnect only
			// when NetworkUtil reports a network.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Bundle b = intent.getExtras();
				NetworkInfo info = (NetworkInfo) b.get("networkInfo");
				Logger2.info(info.toString() + " {isConnected = " + info.isConnected() + "}");
				if (NetworkUtil.isNetworkAvailable(context)) {
					Logger2.warn("receiver an action net change:network connnect");
					loginManager.reconnect();
				} else {
					Logger2.warn("receiver an action net change:network disconnnect");
				}
			} else if (action.equals("com.telvivio.aoeququ.imlib.action.relogin")) {
				Logger2.info("receiver an action relogin");
				loginManager.reconnect();
			} else if (action.equals("com.telvivio.aoeququ.imlib.action.login.timeout")) {
				Logger2.info("TTPacketManager#login#time out");
				// On login timeout StateManager moves to 1001, the value of messageLogin.
				StateManager.getInstance().changeState(messageLogin);
			} else if (action.equals("com.telvivio.aoeququ.imlib.action.server.off")) {
				Logger2.info("TTPacketManager#login#server off");
				// On server off it first reports a disconnect with code 3 to ConnectionManager,
				// then moves StateManager to 1004.
				ConnectionManager.getInstance().onDisconnected(3);
				StateManager.getInstance().changeState(1004);
				
			} else if (action.equals("com.telvivio.aoeququ.imlib.action.user.off.ok")) {
				// On logout confirmation it resets the four managers in the same order as reset2.
				serverManager.reset();
				sessionManager.reset();
				loginManager.reset();
				packetManager.reset();
			}
		}

	};

	ConnectionManager2 sessionManager = ConnectionManager2.getInstance();
	/**
	 * Runs from both onCreate and onStartCommand, so each start sets the contexts again and calls
	 * start and startTimer again. The looper thread is made only once.
	 */
	private void init() {
		Context context = getApplicationContext();
		sessionManager.setContext(context);
		packetManager.setContext(context);
		loginManager.setContext(context);
		serverManager.setContext(context);
		syncManager.setContext(context);

		sessionManager.setService(this);
		packetManager.setService(this);
		loginManager.setService(this);

		serverManager.setContext(this);
		syncManager.setService(this);
		sessionManager.start();

		syncManager.startTimer();

		if (looper == null) {
			looper = new TTRemoteServiceLooper();
		}

		TTPacketManager.getInstance().loadSavedLogin();
	}

	ITTRemoteService ttService = null;

	/**
	 * Forwards the status only while a TTService proxy is held; otherwise the code is dropped and
	 * no bind is attempted.
	 */
	public final void sendCode(int code) {
		if (ttService != null) {
			try {
				ttService.setStatus(code);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Kept for pendingConnection to send once TTService connects. A later call before the
	 * connection overwrites them, so (3, 100) then (5, 200) forwards only (5, 200).
	 */
	private int pendingPraiseCount;
	private int pendingServerTime;

	public final void sendCodes(int praiseCount, int serverTime) {
		if (ttService == null) {
			pendingPraiseCount = praiseCount;
			pendingServerTime = serverTime;
			Intent actintent = new Intent(TTRemoteService.this, TTService.class);
			bindService(actintent, pendingConnection, Context.BIND_AUTO_CREATE);
		} else {
			try {
				ttService.setLimits(praiseCount, serverTime);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Without a proxy it starts a bind, but the packet is sent only if ttService is already set at
	 * the check below. A null array is never sent.
	 */
	public final void sendPacket(byte[] data) {
		if (ttService == null) {
			Intent actintent = new Intent(TTRemoteService.this, TTService.class);
			bindService(actintent, ttServiceConnection, Context.BIND_AUTO_CREATE);
		}

		try {
			if (data != null && ttService != null && null != data) {
				ttService.sendData(data);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the TTService proxy on connect and clears it on disconnect. pendingConnection writes
	 * the same field.
	 */
	ServiceConnection ttServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ttService = ITTRemoteService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ttService = null;
		}
	};

	// binds to TTService and then forwards the pending limits
	private ServiceConnection pendingConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Besides storing the proxy, it forwards the limits saved by the last sendCodes call.
			ttService = ITTRemoteService.Stub.asInterface(service);
			try {
				ttService.setLimits(pendingPraiseCount, pendingServerTime);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ttService = null;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		StatService.trackCustomEvent(this, "onCreate", "");

		Intent actintent = new Intent(TTRemoteService.this, TTService.class);

		bindService(actintent, ttServiceConnection, Context.BIND_AUTO_CREATE);

		init();

		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		ifilter.addAction("com.telvivio.aoeququ.imlib.action.relogin");
		ifilter.addAction("com.telvivio.aoeququ.imlib.action.login.timeout");
		ifilter.addAction("com.telvivio.aoeququ.imlib.action.server.off");
		ifilter.addAction("com.telvivio.aoeququ.imlib.action.user.off.ok");
		// The receiver is registered after init, so its handlers run only once the managers have
		// their context.
		registerReceiver(actionReceiver, ifilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(actionReceiver);
	}

	/**
	 * Passed to TTService.sendWithCallback from the looper thread. A true status asks that thread
	 * for a send, and false is ignored. looper is set by init, which onCreate runs.
	 */
	private IServiceCallback callback = new IServiceCallback.ServiceCallbackStub() {
		@Override
		public final void notifyStatus(boolean status, int type) throws RemoteException {
			if (status) {
				looper.requestSend();
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		init();

		// START_STICKY asks the system to restart the service after it is killed, which calls
		// onStartCommand and so runs init again.
		return START_STICKY;
	}

}
