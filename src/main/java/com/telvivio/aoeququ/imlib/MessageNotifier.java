package com.telvivio.aoeququ.imlib;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.MainActivity;
import com.telvivio.aoeququ.activity.MessageActivity;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.ContactInfo;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.packet.AckPacket;
import com.telvivio.aoeququ.util.CommonUtils;

import java.util.HashMap;
import java.util.Timer;

/**
 * Builds one system notification that summarizes unread items while the app is in the background
 * or the screen is locked.
 */
public final class MessageNotifier extends BaseManager {
	private static MessageNotifier instance;
	private NotificationManager notificationManager = null;
	private Object pendingObject = null;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> unreadCounts = new HashMap();
	private int totalCount = 0;
	private int senderCount = 0;
	private int notificationId = 0;
	/**
	 * 180000 ms is three minutes, the same delay used for the register notice.
	 */
	private final int delayMillis = 180000;
	private Timer cancelTimer = null;

	private MessageNotifier() {
	}

	public static MessageNotifier getInstance() {
		if (instance == null) {
			instance = new MessageNotifier();
		}
		return instance;
	}

	/**
	 * Each call makes a new Timer and keeps only the latest, so cancelScheduledNotice can stop
	 * only that one.
	 */
	public final void scheduleRegisterNotice(Context context, int noticeType) {
		cancelTimer = new Timer();
		RegisterNoticeTask task = new RegisterNoticeTask(this, context, noticeType);
		cancelTimer.schedule(task, 180000L);
	}

	/**
	 * Posts or refreshes the notification only when the app is hidden or the keyguard is up, and
	 * only when force is set or the device is not MIUI. Otherwise all counters are cleared.
	 */
	public final void showNotification(Object object, boolean force) {
		
		if ((!CommonUtils.isAppInForeground(this.ctx) || CommonUtils.isKeyguardLocked(this.ctx)) && (force || !CommonUtils.isMiui())) {
			this.pendingObject = object;

			if (object instanceof Messages) {
				Messages messages = (Messages) object;
				// Example: two messages from target 7 and one from target 9 give {7:2, 9:1},
				// senderCount 2, totalCount 3. The title then reads "收到2个好友消息" and the intent
				// opens MainActivity.
				if (senderCount == 0) {
					unreadCounts.put(messages.getTargetId(), 1);
					senderCount++;
					totalCount++;
				} else if (unreadCounts.containsKey(messages.getTargetId())) {
					int count = unreadCounts.remove(messages.getTargetId());
					count++;
					unreadCounts.put(messages.getTargetId(), count);
					totalCount++;
				} else {
					unreadCounts.put(messages.getTargetId(), 1);
					senderCount++;
					totalCount++;
				}
			} else if (object instanceof ContactInfo) {
				if (this.senderCount == 0) {
					this.unreadCounts.put(3, 1);
					this.senderCount++;
					this.totalCount++;
				} else if (this.unreadCounts.containsKey(3)) {
					int count = this.unreadCounts.remove(3);
					count++;
					this.unreadCounts.put(3, count);
					this.totalCount++;
				} else {
					this.unreadCounts.put(3, 1);
					this.senderCount++;
					this.totalCount++;
				}
			} else if (object instanceof String) {
				if (this.senderCount == 0) {
					this.unreadCounts.put(4, 1);
					this.senderCount++;
					this.totalCount++;
				} else if (this.unreadCounts.containsKey(4)) {
					int count = this.unreadCounts.remove(4);
					count++;
					this.unreadCounts.put(4, count);
					this.totalCount++;
				} else {
					this.unreadCounts.put(4, 1);
					this.senderCount++;
					this.totalCount++;
				}
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this.ctx);
			builder.setSmallIcon(R.drawable.icon);
			builder.setWhen(System.currentTimeMillis());
			builder.setAutoCancel(true);
			String title = "";
			Intent intent = null;
			// The text always comes from the latest object. The title falls back from the main
			// cache to the backup cache, then to the bare target id.
			if (pendingObject instanceof Messages) {
				Messages messages = (Messages) pendingObject;
				String content = "";
				if (messages.getChatType() == 1) {
					GroupInfo group = ContactCache.getInstance().getGroup(messages.getTargetId());
					if (group == null) {
						group = ContactCache.getInstance().getBackupGroup(messages.getTargetId());
					}
					if (group == null) {
						title = String.valueOf(messages.getTargetId());
					} else {
						title = group.getName();
					}
				} else {
					Users users = ContactCache.getInstance().getUser(messages.getTargetId());
					if (users == null) {
						users = ContactCache.getInstance().getBackupUser(messages.getTargetId());
					}
					if (users == null) {
						title = String.valueOf(messages.getTargetId());
					} else {
						title = users.getName();
					}
				}
				if (messages.getMsgType() == 1) {
					content = messages.getDetail();
				} else if (messages.getMsgType() == 2) {
					content = "[图片]";
				} else if (messages.getMsgType() == 3) {
					content = "[语音]";
				} else if (messages.getMsgType() == 9) {
					AckPacket.AckRequest.AckDetail ackDetail = CommonUtils.parseFriendChange(messages.getDetail());
					if (messages.getChatType() == 1) {
						GroupInfo group = ContactCache.getInstance().getGroup(messages.getSessionId());
						if (group != null) {
							content = CommonUtils.getGroupChangeText(ackDetail, group);
						}
					} else {
						Users users = ContactCache.getInstance().getUser(messages.getSessionId());
						if (users == null) {
							users = ContactCache.getInstance().getBackupUser(messages.getSessionId());
						}
						if (users != null) {
							content = CommonUtils.getFriendChangeText(ackDetail, users);
						}
					}
				} else if (messages.getMsgType() == 8) {
					content = CommonUtils.getGiftExchangeText(CommonUtils.parseGiftExchange(messages.getDetail()));
				}
				// The ticker keeps the sender's name even when the title below is replaced by the
				// sender count.
				builder.setTicker(title + ":" + content);
				if (senderCount != 1) {
					title = "收到" + senderCount + "个好友消息";
				}
				// With exactly one source, the tap opens that chat. With more, it opens the main
				// screen's message tab.
				if (senderCount == 1) {
					intent = new Intent(this.ctx, MessageActivity.class);
					ToastUtil.putChatExtras(intent, messages.getTargetId(), messages.getChatType());
				} else {
					intent = new Intent(this.ctx, MainActivity.class);
					intent.putExtra("choose_index", 1);
					intent.putExtra("open_main_activity_index", 3);
				}
				builder.setContentText(content);
			} else if (pendingObject instanceof ContactInfo) {
				ContactInfo contactInfo = (ContactInfo) pendingObject;
				String content = CommonUtils.getGroupJoinText(contactInfo);
				builder.setTicker("系统通知:" + content);
				if (senderCount == 1) {
					title = "系统通知";
				} else {
					title = "收到" + senderCount + "个好友消息";
				}
				builder.setContentText(content);
				intent = new Intent(this.ctx, MainActivity.class);
				intent.putExtra("choose_index", 1);
				intent.putExtra("open_main_activity_index", 3);
			} else if (pendingObject instanceof String) {
				String content = (String) pendingObject;
				title = "区区";
				builder.setTicker("系统通知:" + content);
				builder.setContentText(content);
				
				intent = new Intent(this.ctx, MainActivity.class);
				intent.putExtra("choose_index", 1);
				intent.putExtra("open_main_activity_index", 3);
			}
			builder.setContentTitle(title);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of the previously issued
			// PendingIntent.
			builder.setContentIntent(PendingIntent.getActivity(this.ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			Notification notification = builder.build();
			// The same id is cancelled and reused, so only one notification of this kind is
			// visible. RegisterNoticeTask also uses id 0.
			this.notificationManager.cancel(this.notificationId);
			this.notificationId = 0;
			this.notificationManager.notify(this.notificationId, notification);
		} else {
			this.reset();
		}

	}

	/**
	 * Must run after ctx is set and before any showNotification call, which uses
	 * notificationManager without a null check.
	 */
	public final void initNotificationManager() {
		this.notificationManager = (NotificationManager) this.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public final void cancelScheduledNotice() {
		if (this.cancelTimer != null) {
			this.cancelTimer.cancel();
			this.cancelTimer = null;
		}
	}

	@Override
	public final void reset() {
		this.pendingObject = null;
		this.unreadCounts.clear();
		this.totalCount = 0;
		this.senderCount = 0;
	}
}
