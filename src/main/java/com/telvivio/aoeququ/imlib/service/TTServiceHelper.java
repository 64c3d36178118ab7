package com.telvivio.aoeququ.imlib.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telvivio.aoeququ.util.Logger2;

import java.util.List;

/**
 * Joins a screen (or a manager) to TTService: binds the service, hands the listener
 * onIMServiceConnected once it is bound, and delivers the broadcast actions it asked for to
 * onAction. One helper keeps one receiver, so calling connect again only adds actions.
 */
public class TTServiceHelper {

	public interface OnIMServiceListner {
		void onAction(String action, Intent intent, BroadcastReceiver receiver);

		void onIMServiceConnected();
	}

	private OnIMServiceListner listener;
	private TTService imService;
	private boolean bound = false;
	private boolean registered = false;

	private BroadcastReceiver imReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (listener != null) {
				listener.onAction(intent.getAction(), intent, this);
			}
		}
	};

	private ServiceConnection imServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (!(service instanceof TTService.TTServiceBinder)) {
				Logger2.error("TTServiceHelper#not a TTService binder:" + name);
				return;
			}
			imService = ((TTService.TTServiceBinder) service).getService();
			if (listener != null) {
				listener.onIMServiceConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			imService = null;
		}
	};

	/**
	 * Registers the receiver for the actions (priority -1 leaves the default) and binds
	 * TTService. Returns false if the service cannot be bound.
	 */
	public boolean connect(Context ctx, List<String> actions, int priority, OnIMServiceListner listener) {
		this.listener = listener;
		if (actions != null && !actions.isEmpty()) {
			IntentFilter filter = new IntentFilter();
			for (String action : actions) {
				filter.addAction(action);
			}
			if (priority != -1) {
				filter.setPriority(priority);
			}
			ctx.registerReceiver(imReceiver, filter);
			registered = true;
		}
		if (!bound) {
			bound = ctx.bindService(new Intent(ctx, TTService.class), imServiceConnection,
					Context.BIND_AUTO_CREATE);
			if (!bound) {
				Logger2.error("TTServiceHelper#bind TTService failed");
			}
		}
		return bound;
	}

	public void disconnect(Context ctx) {
		if (registered) {
			registered = false;
			try {
				ctx.unregisterReceiver(imReceiver);
			} catch (IllegalArgumentException e) {
				Logger2.error("TTServiceHelper#unregisterReceiver#" + e.getMessage());
			}
		}
		if (bound) {
			bound = false;
			try {
				ctx.unbindService(imServiceConnection);
			} catch (IllegalArgumentException e) {
				Logger2.error("TTServiceHelper#unbindService#" + e.getMessage());
			}
		}
		imService = null;
	}

	/**
	 * The bound service, or null until onIMServiceConnected.
	 */
	public TTService getIMService() {
		return imService;
	}
}
