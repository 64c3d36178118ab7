/*
 * Singleton that queues groups and users whose details are still to be fetched and, once login
 * succeeds, retries those fetches on a repeating alarm. register() subscribes through
 * TTServiceHelper to the login-result and alarm broadcasts. On a successful login, onAction starts
 * an inexact repeating wake-up alarm every 60 seconds. Each time that alarm fires, it asks
 * UserManager for the details of every queued group and user while holding a partial wake lock.
 * The add and remove methods maintain the two queues, and reset() empties them.
 */
package com.telvivio.aoeququ.imlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;

import java.util.ArrayList;
import java.util.List;

public final class ContactSyncReceiver extends BaseManager implements
		TTServiceHelper.OnIMServiceListner {
	/**
	 * Used both as the delay before the first alarm and as the repeat period, in milliseconds.
	 */
	private final int intervalMillis = 60000;

	private PendingIntent alarmIntent;
	private static ContactSyncReceiver instance;
	private TTServiceHelper helper;

	private List<GroupInfo> contacts;
	private List<Users> users;

	public static ContactSyncReceiver getInstance() {
		if (instance == null) {
			instance = new ContactSyncReceiver();
		}
		return instance;
	}

	private ContactSyncReceiver() {
		contacts = new ArrayList<GroupInfo>();
		users = new ArrayList<Users>();
		helper = new TTServiceHelper();
	}

	public final void removeUser(int userId) {
		for (int i = 0; i < users.size(); i++) {
			Users user = users.get(i);
			if (userId == user.getUserId()) {
				users.remove(i);
				break;
			}
		}
	}

	public final void addUser(Users user) {
		boolean exists = false;
		// Users are deduplicated by user id, so adding the same id twice keeps the first object.
		int userId = user.getUserId();
		for (Users u : users) {
			if (u.getUserId() == userId) {
				exists = true;
				break;
			}
		}
		if (!exists) {
			users.add(user);
		}
	}

	public final void addContact(GroupInfo group) {
		boolean exists = false;
		// Groups are matched by getMemberCount(), here and in removeContact, so two groups with
		// equal counts cannot both be queued.
		int memberCount = group.getMemberCount();
		for (GroupInfo f : contacts) {
			if (f.getMemberCount() == memberCount) {
				exists = true;
				break;
			}
		}
		if (!exists) {
			contacts.add(group);
		}
	}

	public final void removeContact(int memberCount) {
		for (int i = 0; i < contacts.size(); i++) {
			GroupInfo group = contacts.get(i);
			if (memberCount == group.getMemberCount()) {
				contacts.remove(i);
				break;
			}
		}
	}

	/** Listens for the login result (which sets the alarm) and for the alarm itself. */
	public final void register() {
		List<String> actions = new ArrayList<String>();
		actions.add("com.telvivio.aoeququ.imlib.action.login.result");
		actions.add("com.telvivio.aoeququ.imlib.action.getting.unget.contact");
		helper.connect(ctx, actions, -1, this);
	}

	@Override
	public final void onIMServiceConnected() {

	}

	@Override
	public final void onAction(String action, Intent intent,
			BroadcastReceiver receiver) {
		if (action.equals("com.telvivio.aoeququ.imlib.action.getting.unget.contact")) {

			PowerManager pm = (PowerManager) ctx
					.getSystemService(Context.POWER_SERVICE);
			// The partial wake lock keeps the CPU running while the detail requests are issued
			// after an RTC_WAKEUP alarm.
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"teamtalk_heartbeat_wakelock");
			wl.acquire();
			try {
				if (!contacts.isEmpty()) {
					UserManager.getInstance().getGroupsDetail(contacts, true,
							true);
				}

				if (!users.isEmpty()) {
					for (int i = 0; i < users.size(); i++) {
						UserManager.getInstance().getUserDetail(
								users.get(i).getUserId(), true);
					}
				}
			} catch (Exception e) {

			} finally {
				// Released in finally so the lock is dropped even when a request throws. Such an
				// exception is swallowed and ends the user loop early.
				wl.release();
			}

		} else if (action.equals("com.telvivio.aoeququ.imlib.action.login.result")) {
			int loginResult = intent.getIntExtra("result_code", -1);
			if (loginResult == 0) {
				// schedule a periodic broadcast that fetches contacts not yet loaded
				if (alarmIntent == null) {
					Intent contactIntent = new Intent(
							"com.telvivio.aoeququ.imlib.action.getting.unget.contact");
					// Built once and reused. AlarmManager replaces an alarm set with the same
					// PendingIntent, so repeated successful logins reschedule rather than stack
					// alarms.
					alarmIntent = PendingIntent.getBroadcast(ctx, 0,
							contactIntent, 0);
					if (alarmIntent == null) {
						return;
					}
				}
				AlarmManager am = (AlarmManager) ctx
						.getSystemService(Context.ALARM_SERVICE);
				long triggerAtTime = System.currentTimeMillis() + intervalMillis;
				am.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime,
						intervalMillis, alarmIntent);
			}

		}
	}

	@Override
	public final void reset() {
		// Only the queues are cleared; a scheduled alarm keeps firing and finds them empty.
		contacts.clear();
		users.clear();
	}
}
