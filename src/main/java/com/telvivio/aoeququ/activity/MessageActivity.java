/*
 * Runs the chat screen for one conversation, either a user chat or a group chat, chosen by the
 * session type and id in the launching intent. History comes from MessageCache, with UserDbManager
 * reads when the cache runs short, and is shown through a static MessageAdapter in a
 * pull-to-refresh list. Text, image and voice messages are built here, handed to MessageDispatcher
 * and the adapter, then sent through the IM service. onCreate builds the views, handlers and
 * sensor objects and then connects serviceHelper for the broadcast actions that onAction handles;
 * refreshMessages and text or voice sending need imService, which is set in onIMServiceConnected.
 * The adapter, handlers and audio and sensor managers are static so that static helpers reach the
 * live screen, and onDestroy clears the adapter and sets the handlers, audioManager, sensorManager
 * and proximitySensor back to null.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseFragmentActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.MessageAdapter;
import com.telvivio.aoeququ.activity.helper.MessageUtils;
import com.telvivio.aoeququ.activity.view.MGProgressbar;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconGridFragment;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconsFragment;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconsViewPagerFragment;
import com.telvivio.aoeququ.activity.view.emoji.util.Emojicon;
import com.telvivio.aoeququ.audio.AudioPlayer;
import com.telvivio.aoeququ.audio.AudioRecorder;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.imlib.wire.MessageDispatcher;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.MessageNotifier;
import com.telvivio.aoeququ.imlib.UserDbManager;
import com.telvivio.aoeququ.imlib.UserInfoProvider;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.photoselector.model.Photo;
import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;
import com.telvivio.aoeququ.task.DealPicTask;
import com.telvivio.aoeququ.util.AssetReader;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.FileUtil;
import com.telvivio.aoeququ.util.Logger2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.stat.StatService;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The activity registers itself for clicks, touches, text changes, sensor readings, emoji picks
 * and pull-to-refresh, so one instance receives all of these callbacks; each callback tells its
 * sources apart by view id or by sensor type.
 */
public class MessageActivity extends BaseFragmentActivity implements SensorEventListener, TextWatcher,
		View.OnClickListener, View.OnTouchListener, EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	// 显示消息的listview
	PullToRefreshListView messageListView = null;

	// EditText编辑框
	EmojiconEditText messageEdit = null;

	// 底部布局
	private View bottomLayout = null;

	// 显示+图片
	private ImageView addPhotoButton = null;

	// 发送消息按钮
	private TextView sendButton = null;

	// 录音准备dialog
	Dialog prepareDialog;

	// 按住录音按钮
	Button recordVoiceButton = null;

	// 音量图片
	ImageView volumeImage = null;

	// voice背景，音量大小
	LinearLayout volumeBackground = null;

	// 切换到语音输入的按钮
	ImageView voiceButton = null;

	// 切换到键盘输入的按钮
	ImageView keyboardButton = null;

	/**
	 * Created in onCreate as an AudioPlayHandler. dealPictures passes it to DealPicTask,
	 * getPicHandler exposes it, and onDestroy sets it to null.
	 */
	static Handler picHandler = null;

	// 消息列表的adapter
	static MessageAdapter messageAdapter = null;

	// 当前的activity实例
	static Activity activeInstance = null;

	// 音频录制路径
	private String voicePath = null;

	// 软键盘管理类
	private InputMethodManager inputMethodManager = null;

	// 音频录制类
	AudioRecorder voiceRecorder = null;

	// 音频录制线程
	private Thread recordThread = null;

	// 音量dialog
	Dialog volumeDialog = null;

	// 未读消息提示图标
	View unreadBadge = null;

	// +线性布局
	View addOthersPanel = null;

	// 中间progress
	MGProgressbar progressBar = null;

	// 音频模式的，sensor类
	static SensorManager sensorManager = null;
	/**
	 * Both sensors are looked up once in onCreate and only listened to between registerSensor and
	 * unregisterSensor; onSensorChanged compares readings against proximitySensor's maximum range.
	 */
	static Sensor proximitySensor = null;
	/**
	 * May be null on devices without an accelerometer, in which case onCreate sets
	 * noAccelerometer.
	 */
	static Sensor accelerometerSensor = null;
	// 存音频模式状态
	int savedAudioMode;
	// 音频模式
	private static int audioMode = AudioManager.MODE_NORMAL;
	// 系统音频服务
	static AudioManager audioManager = null;
	// 电源管理类
	PowerManager powerManager;
	// 唤醒锁
	PowerManager.WakeLock wakeLock;
	// handler声明
	private Handler sensorHandler = null;
	/**
	 * Created in onCreate as a ChatMessageHandler and registered with MessageDispatcher. It
	 * carries every delayed UI runnable in this class; scrollToBottom, notifyHandler and
	 * postRefresh check it for null, so after onDestroy they do nothing.
	 */
	static Handler mainHandler = null;

	// 用来记录结束音频录制的回调
	boolean voiceSendable = false;

	// 待切换的会话
	ToastUtil.IMContactIntent pendingSession;

	// 每次保存前一次的值
	private int lastX, lastY, lastZ;

	private int pendingCount = 0;
	// 存储拍照的临时路径
	private String cameraPath = "";

	// 聊天管理的服务
	private TTService imService;

	/**
	 * type 0 selects user-chat paths and any other type selects group paths (1 also hides the gift
	 * button), while getMode() holds the session id read from the intent in onCreate.
	 */
	UserInfoProvider session = new UserInfoProvider(serviceHelper);

	/**
	 * getCachedMessages stores the create time of the first cached message here, not a seqNo, and
	 * loadSessionMessages resets it to 0 before each full reload.
	 */
	int lastMsgId = -1;

	// 在resume中赋值，使用存储处于resume和pause中间状态
	private boolean resumed = false;

	// 恢复标志位
	private boolean shouldRestore = false;

	// 不具有加速器
	boolean noAccelerometer = false;

	boolean inputSuspended = false;

	/**
	 * Incremented once per loadMessages call that reaches the first-load path or either cache
	 * path.
	 */
	int loadCount = 0;

	/**
	 * Makes cancelVoiceForward act only once; after it is set, later calls return at once.
	 */
	boolean forwardCancelled = false;

	// 是否正在录制音频
	private boolean recording = false;

	/**
	 * true between onResume and onPause.
	 */
	private boolean visible = false;

	// 默认为1
	private int inputMode = 1;

	// 表情
	private ImageView emojiButton = null;

	// 管理fragment类
	private FragmentManager fragmentManager = null;

	// fragment表情类
	private EmojiconsViewPagerFragment emojiFragment = null;

	// 表情的布局
	View emojiContainer = null;
	// 内部包含 +内容的布局
	View addViewContainer;

	/**
	 * true while the emoji button shows the emoji icon, so the next tap opens the emoji grid;
	 * hideKeyboard sets it false along with the keyboard icon, and the next tap then goes back to
	 * the soft keyboard through showEmojiPanel.
	 */
	private boolean emojiPanelShown = true;

	private final int pageSize = 20;

	/**
	 * Returns up to 10 messages that come before the `off` newest ones. With no cache it reads the
	 * newest 10 from the database, caches them and returns them all; with enough cache it slices
	 * the cached copy; with a partial cache it reads only the shortfall from the database,
	 * anchored on the oldest cached message. clearCache only matters when that database read is
	 * skipped.
	 */
	final List<Messages> loadMessages(int sessionId, int off, boolean clearCache) {
		List<Messages> messages = new ArrayList<>();
		// A copy of the cache list, or null when the cache holds nothing, so an empty cache is
		// handled the same as a first load; the call also updates lastMsgId.
		List<Messages> cachedMessages = getCachedMessages(sessionId);

		// First load: the database rows are deduplicated against the session, put into the cache,
		// sorted and returned as a whole through the final return.
		if (cachedMessages == null) {
			// 第一次的时候，数据库读
			if (session.getType() == 0) {
				// 从数据库最后10条记录
				cachedMessages = UserDbManager.getInstance().loadUserMessages(sessionId, 0, 10, 0);
				// 去掉重复消息
				MessageCache.getInstance().removeDuplicateMessages(cachedMessages, this.session);
				MessageCache.getInstance().addUserMessages(cachedMessages, true, false);
			} else {
				cachedMessages = UserDbManager.getInstance().loadGroupMessages(sessionId, 0, 10, 0);
				MessageCache.getInstance().removeDuplicateMessages(cachedMessages, this.session);
				MessageCache.getInstance().addGroupMessages(cachedMessages, true, false);
			}
			// Sorting here covers the first-load list, which the cache branch below never sorts.
			CommonUtils.sortMessages(cachedMessages);
			loadCount++;
		} else {
			// 以后缓存够了，就直接使用缓存
			if (cachedMessages.size() >= off + 10) {
				// Takes the 10 cached entries just before the last `off` ones. Example: 35 cached
				// and off 10 give indices 15 to 24.
				for (int i = cachedMessages.size() - off - 10; i < (cachedMessages.size() - off); i++) {
					messages.add(cachedMessages.get(i));
				}
			} else if (cachedMessages.size() >= off && cachedMessages.size() >= off
					&& cachedMessages.size() <= off + 10) {
				// 缓存不够，从数据库读更多历史消息
				int cur_cachedMsgsize = cachedMessages.size() - off;
				// Example: 14 cached and off 10 leave cur_cachedMsgsize 4, so 6 more are asked
				// from the database. When size equals off + 10 the previous branch has already
				// taken the case, and when size is below off neither branch runs and an empty list
				// is returned.
				int req_size = 10 - cur_cachedMsgsize;
				List<Messages> dbmessages = null;
				int firstMsgId = 0;
				int cratetime = 0;
				if (session.getType() == 0) {
					// The database read is anchored on the first cached message: its seqNo and
					// create time, or the seqNo it follows (subType) when its own is still 0.
					if (MessageCache.getInstance().getUserMessages(sessionId) == null
							|| MessageCache.getInstance().getUserMessages(sessionId).size() == 0) {
						firstMsgId = 0;
					} else {
						// 获取msgid
						firstMsgId = MessageCache.getInstance().getUserMessages(sessionId).get(0).getSeqNo();
						cratetime = MessageCache.getInstance().getUserMessages(sessionId).get(0).getTime();
						if (firstMsgId == 0) {
							firstMsgId = MessageCache.getInstance().getUserMessages(sessionId).get(0).subType;
						}
					}
					// 数据库读取一部分
					if (firstMsgId != 0) {
						// Only rows before the anchor (seqNo plus create time) are read, req_size
						// at most; a zero anchor skips the read and leaves dbmessages null.
						dbmessages = UserDbManager.getInstance().loadUserMessages(sessionId, firstMsgId, req_size, cratetime);
						CommonUtils.sortMessages(dbmessages);
					}
				} else {
					if (MessageCache.getInstance().getGroupMessages(sessionId) == null
							|| MessageCache.getInstance().getGroupMessages(sessionId).size() == 0) {
						firstMsgId = 0;
					} else {
						firstMsgId = MessageCache.getInstance().getGroupMessages(sessionId).get(0).getSeqNo();
						cratetime = MessageCache.getInstance().getGroupMessages(sessionId).get(0).getTime();
						if (firstMsgId == 0) {
							firstMsgId = MessageCache.getInstance().getGroupMessages(sessionId).get(0).subType;
						}
					}

					if (firstMsgId != 0) {
						dbmessages = UserDbManager.getInstance().loadGroupMessages(sessionId, firstMsgId, req_size, cratetime);
						CommonUtils.sortMessages(dbmessages);
					}
				}
				// Without database rows, clearCache true returns the whole cached copy. Otherwise
				// `messages` has no entries yet at this point, so the caller gets an empty list.
				if (dbmessages == null) {
					if (clearCache) {
						return cachedMessages;
					} else {
						MessageCache.getInstance().removeDuplicateMessages(messages, this.session);
						return messages;
					}
				}

				// Database rows are deduplicated before they enter the cache, so repeated pulls do
				// not add the same message twice.
				if (session.getType() == 0) {
					MessageCache.getInstance().removeDuplicateMessages(dbmessages, this.session);
					MessageCache.getInstance().addUserMessages(dbmessages, true, false);
				} else {
					MessageCache.getInstance().removeDuplicateMessages(dbmessages, this.session);
					MessageCache.getInstance().addGroupMessages(dbmessages, true, false);
				}

				//先添加从数据库读取的
				messages.addAll(dbmessages);
				// 把之前缓存的添加进去
				for (int i = 0; i < cur_cachedMsgsize; i++) {
					// Adds the cached entries that come before the last `off` ones, which is
					// cur_cachedMsgsize entries from the start of the copy.
					messages.add(cachedMessages.get(i));
				}
			}
			// Sorted once more because the database rows and the cached rows were appended in two
			// separate runs.
			CommonUtils.sortMessages(messages);
			loadCount++;
			return messages;
		}
		// Reached only from the first-load branch, which returns the database rows themselves.
		return cachedMessages;
	}

	/**
	 * 发送语音消息
	 * @param voiceLength
	 */
	void sendVoiceMessage(float voiceLength) {
		// A length of exactly zero only sends message 35 to mainHandler; any other length builds
		// the message, and the value itself is not stored on it.
		if (voiceLength == 0.0F) {
			mainHandler.sendEmptyMessage(35);
		} else if (imService != null) {
			// Nothing is built or sent while imService is still null.
			Messages messages = new Messages();
			// 设置音频消息
			messages.setMsgType(3);
			// 设置发送者ID
			messages.setSenderId(ContactCache.getInstance().getLoginUserId());

			messages.isSent = true;

			messages.setTargetId(session.getMode());
			messages.setChatType(session.getType());
			messages.setSessionId(session.getMode());
			messages.setTime((int) (System.currentTimeMillis() / 1000));
			// 102 is the ack state each locally built outgoing message starts with here;
			// sendImages uses the same value.
			messages.setAckState(102);
			messages.setExtra(voicePath);
			// 消息的文本， 音频为空
			messages.setDetail("");
			messages.imageId = 0;

			// One temp id from MessageCache serves as both tempId and seqNo for the new message.
			messages.tempId = MessageCache.getInstance().nextTempId();

			// The order is encode, dispatch, show in the adapter, then send the file
			// asynchronously, so the message appears before the upload finishes.
			messages.setSeqNo(messages.tempId);
			// 编码消息
			MessageUtils.encodeMessage(messages);
			// 消息分发
			MessageDispatcher.getInstance().dispatch(messages);
			// 添加到adapter
			this.addMessage(messages);
			Logger2.info("add audio message");
			// 将消息发出
			imService.getMessageManager().sendFileAsync(messages, false);
		}
	}

	/**
	 * Static so that other code can reach the live adapter; it does nothing while no adapter
	 * exists. onAction passes a message id and 5 here on an unack timeout.
	 */
	public static void updateVoiceVolume(int audioTime, int volume) {
		if (messageAdapter != null) {
			messageAdapter.updateVolume(audioTime, volume);
		}
	}

	/**
	 * 录音时根据音量切换音量图片
	 */
	void updateVolumeImage(int volume) {
		// Images change only while the recording is not yet marked sendable and the volume dialog
		// is showing. Example: 1420 selects image 04. A value exactly on a bound (1300, 1350 up to
		// 1650) selects the image of the range above it.
		if (!voiceSendable && volumeDialog.isShowing()) {
			if (volume < 1300) {
				volumeImage.setImageResource(R.drawable.tt_sound_volume_01);
			} else if (volume >= 1300 && volume < 1350) {
				volumeImage.setImageResource(R.drawable.tt_sound_volume_02);
			} else if (volume >= 1350 && volume < 1400) {
				volumeImage.setImageResource(R.drawable.tt_sound_volume_03);
			} else if (volume >= 1400 && volume < 1450) {
				volumeImage.setImageResource(R.drawable.tt_sound_volume_04);
			} else if (volume >= 1450 && volume < 1500) {
				volumeImage.setImageResource(R.drawable.tt_sound_volume_05);
			} else if (volume >= 1500 && volume < 1550) {
				volumeImage.setImageResource(R.drawable.tt_sound_volume_06);
			} else if (volume >= 1550 && volume < 1600) {
				volumeImage.setImageResource(R.drawable.tt_sound_volume_07);
			} else if (volume >= 1600 && volume < 1650) {
				volumeImage.setImageResource(R.drawable.tt_sound_volume_08);
			} else if (volume >= 1650) {
				volumeImage.setImageResource(R.drawable.tt_sound_volume_09);
			}
		}
	}

	/**
	 * Ends the wait started by postRefreshTask. A block shows a long toast and finishes the
	 * activity one second later; otherwise the inputs that postRefreshTask disabled are
	 * re-enabled.
	 */
	void onBlockChatResult(boolean blocked) {
		progressBar.hideProgress();
		if (blocked) {
			ToastUtil.showToast(this, getString(R.string.block_chat), Toast.LENGTH_LONG);
			// FinishActivityTask runs on a Timer thread one second after the toast.
			new Timer().schedule(new FinishActivityTask(this), 1000L);
		} else {
			setInputEnabled(true);
		}
	}

	/**
	 * 这个没有回调，针对adapter的操作
	 *
	 * @param messageInfo
	 */
	public static void addMessage(Messages messageInfo) {
		// A message with sender 0 takes its session id as sender. Without an adapter the message
		// is dropped.
		if (messageInfo.getSenderId() == 0) {
			Logger2.error("talkerid#empty talkerid");
			messageInfo.setSenderId(messageInfo.getSessionId());
		}
		if (messageAdapter != null) {
			messageAdapter.addMessage(messageInfo);
			// Refreshes through a runnable posted on mainHandler instead of notifying the adapter
			// inline.
			notifyHandler();
		}
	}

	/**
	 * A null object is ignored; any other object must be a Messages, or the cast throws, and the
	 * adapter must already exist.
	 */
	static void updateMessage(Object object) {
		if (object != null) {
			Messages messages = (Messages) object;
			messageAdapter.updateMessage(messages);
		}
	}

	/**
	 * Needs imService. It clears the unread count first, then appends the messages waiting in
	 * MessageCache for this session and scrolls to them. With scroll true, loadSessionMessages
	 * then clears the adapter and reloads from the cache; in every case a GiftAnimationRunnable
	 * follows 200 ms later.
	 */
	private void refreshMessages(boolean scroll) {
		int sessionType = session.getType();
		int sessionId = session.getMode();
		if (imService != null) {
			if (imService != null) {
				MessageCache.getInstance().clearUnreadMessages(sessionId, sessionType);
				List<Messages> unreadMessages = MessageCache.getInstance().takeMessages(sessionId, sessionType);
				if (unreadMessages != null && !unreadMessages.isEmpty()) {
					for (Messages message : unreadMessages) {
						messageAdapter.addMessage(message);
					}
					messageAdapter.notifyDataSetChanged();
					scrollToBottom(0);
				}
			}
			if (scroll) {
				loadSessionMessages(sessionId);
			}
			postRefresh();
		}
	}

	/**
	 * Only MODE_NORMAL and MODE_IN_CALL are accepted and other values are ignored; audioManager
	 * must already be set by onCreate.
	 */
	public static void setAudioMode(int mode) {
		if (mode == AudioManager.MODE_NORMAL || mode == AudioManager.MODE_IN_CALL) {
			audioMode = mode;
			audioManager.setMode(audioMode);
		}
	}

	/**
	 * 注册距离和加速度sensor，并创建唤醒锁
	 */
	void registerSensor() {
		// Saves the current audio mode so unregisterSensor can restore it. The lock is created
		// here but not acquired.
		savedAudioMode = audioManager.getMode();
		// Both listeners are this activity, so onSensorChanged must tell the readings apart by
		// sensor type.
		sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		Logger2.info("init mWake lock");
		// The lock is tagged with the class name, and unregisterSensor releases it if it is held.
		wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, getClass().getName());
	}

	/**
	 * Shows a cancelable progress dialog in the base class's progressDialog field and starts
	 * DealPicTask; sendImages dismisses that dialog when the processed names arrive.
	 */
	private void dealPictures(List<Photo> photos) {
		progressDialog = ProgressDialog.show(this, "", "\u56fe\u7247\u5904\u7406\u4e2d");
		progressDialog.setCancelable(true);
		new DealPicTask(1, this).execute(photos, this, picHandler);
	}

	/**
	 * Switches all seven input controls together: postRefreshTask and onCustomServiceFailed lock
	 * them, and onBlockChatResult(false) unlocks them.
	 */
	private void setInputEnabled(boolean enabled) {
		sendButton.setEnabled(enabled);
		// 录制
		recordVoiceButton.setEnabled(enabled);
		voiceButton.setEnabled(enabled);

		messageEdit.setEnabled(enabled);
		// emoji
		emojiButton.setEnabled(enabled);
		keyboardButton.setEnabled(enabled);
		// 拍照或者+
		addPhotoButton.setEnabled(enabled);
	}

	/**
	 * Picks the user or group cache by session type and returns a copy, so loadMessages can index
	 * it while the cache itself is being added to.
	 */
	private List<Messages> getCachedMessages(int sessionId) {
		List<Messages> cachedMessages = null;
		if (session.getType() == 0) {
			cachedMessages = MessageCache.getInstance().getUserMessages(sessionId);
		} else {
			cachedMessages = MessageCache.getInstance().getGroupMessages(sessionId);
		}

		if (cachedMessages != null && !cachedMessages.isEmpty()) {
			// Side effect: remembers the first cached message's time in lastMsgId.
			lastMsgId = cachedMessages.get(0).getTime();
			List<Messages> messages = new ArrayList<Messages>();

			for (int i = 0; i < cachedMessages.size(); i++) {
				messages.add(cachedMessages.get(i));
			}
			return messages;
		}
		return null;
	}

	/**
	 * 恢复音频模式，注销sensor并释放唤醒锁
	 */
	void unregisterSensor() {
		if (audioManager != null) {
			// Restores the mode saved by registerSensor; without a prior registerSensor call the
			// field still holds its int default of 0.
			audioManager.setMode(savedAudioMode);
		}
		noAccelerometer = false;
		inputSuspended = false;
		if (sensorManager != null) {
			sensorManager.unregisterListener(this, accelerometerSensor);
			sensorManager.unregisterListener(this, proximitySensor);
		}
		if (wakeLock != null) {
			Logger2.info("unRegisterSensor release mWakeLock");
			if (wakeLock.isHeld()) {
				Logger2.info("unRegisterSensor release mWakeLock ok");
				wakeLock.release();
			}
			// Dropped so that the next registerSensor creates a fresh lock.
			wakeLock = null;
		}
	}

	/**
	 * Empties the message list shown on this screen.
	 */
	static void clearHistory(MessageActivity activity) {
		if (messageAdapter != null) {
			messageAdapter.clear();
		}
	}

	/**
	 * Returns the last mode accepted by setAudioMode, MODE_NORMAL until then.
	 */
	public static int getAudioMode() {
		return audioMode;
	}

	/**
	 * 清空adapter并重新加载会话消息
	 */
	private void loadSessionMessages(int sessionId) {
		// Does nothing until the IM service is connected and the adapter exists.
		if (serviceHelper.getIMService() == null) {
			Logger2.debug("messageactivity#still not connected im");
		} else if (messageAdapter == null) {
			Logger2.error("message adapter is null");
		} else {
			messageAdapter.clear();
			messageAdapter.reset();
			// lastMsgId is reset before loadMessages, which sets it again when the cache is not
			// empty.
			lastMsgId = 0;
			// Offset 0 with clearCache true: when no older database rows can be read, the whole
			// cached copy is shown.
			List<Messages> messages = loadMessages(sessionId, 0, true);
			if (messages != null && !messages.isEmpty()) {
				CommonUtils.sortMessages(messages);
				messageAdapter.addMessages(messages);
				messageAdapter.notifyDataSetChanged();
			}
			scrollToBottom(0);
		}
	}

	/**
	 * 获取主消息队列， static 消息队列就一个
	 *
	 * @return
	 */
	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static Handler getPicHandler() {
		return picHandler;
	}

	/**
	 * Posts ScrollToLastRunnable on mainHandler after delay ms. Panel toggles in onClick pass 100
	 * so the scroll runs after the 20 ms panel runnables posted on the same handler.
	 */
	final void scrollToBottom(int delay) {
		if (messageListView != null) {
			final ListView listView = messageListView.getRefreshableView();
			if (listView != null && messageAdapter != null && mainHandler != null) {
				mainHandler.postDelayed(new ScrollToLastRunnable(this, listView), delay);
			}
		}

	}

	/**
	 * 根据未读消息数显示或隐藏未读提示
	 */
	void showPanelsAndRefresh() {
		Users loginUser = ContactCache.getInstance().getLoginUser();
		Users tempUser = ContactCache.getInstance().getTempUser();

		// The temp user's unread messages are cleared as a user session (type 0) before the total
		// is read.
		if (loginUser != null && tempUser != null) {
			MessageCache.getInstance().clearUnreadMessages(tempUser.getUserId(), 0);
		}
		if (MessageCache.getInstance().getTotalUnread() > 0) {
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the progress bar and locks input until onBlockChatResult reports back.
	 */
	void postRefreshTask() {
		progressBar.showProgress();
		setInputEnabled(false);
	}

	void onCustomServiceFailed() {
		setInputEnabled(false);
		setTitle(R.string.request_custom_service_failed);
	}

	/**
	 * Swaps the prepare dialog for the volume dialog and starts it at the lowest volume image with
	 * the default background.
	 */
	void showVolumeDialog() {
		if (prepareDialog.isShowing()) {
			prepareDialog.dismiss();
		}
		volumeImage.setImageResource(R.drawable.tt_sound_volume_01);
		volumeImage.setVisibility(View.VISIBLE);
		volumeBackground.setBackgroundResource(R.drawable.tt_sound_volume_default_bk);
		volumeDialog.show();
	}

	/**
	 * Schedules GiftAnimationRunnable 200 ms later, and only while mainHandler exists.
	 */
	private void postRefresh() {
		if (mainHandler != null) {
			mainHandler.postDelayed(new GiftAnimationRunnable(this), 200L);
		}
	}

	/**
	 * Used for server-off broadcasts that carry a reason and for relogin result 19; confirming
	 * goes to ChatExitConfirmListener.
	 */
	private void showAccountExpired() {
		ToastUtil.showConfirmDialog(this, "您的账户已失效，请重新登录！", getString(R.string.yes), new ChatExitConfirmListener(this));
	}

	/**
	 * Session id 0 means the session is not set yet. Only notification id 0 is cancelled, and only
	 * once the IM service is connected.
	 */
	private void cancelNotification() {
		int currentSessionId = session.getMode();
		if (currentSessionId == 0) {
			Logger2.error("chat#notification#sessionId is still empty");
			return;
		}
		if (imService != null) {
			NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (notifyMgr != null) {
				notifyMgr.cancel(0);
			}
		}
	}

	/**
	 * 隐藏拓展的面板
	 */
	final void hideAllPanels() {

		// Hides both panels and the keyboard, then puts the emoji button back to its emoji icon
		// with emojiPanelShown true, undoing what hideKeyboard set; HideInputViewRunnable follows
		// 10 ms later. onPause calls this.
		if (addOthersPanel.getVisibility() == View.VISIBLE) {
			addOthersPanel.setVisibility(View.GONE);
		}
		if (emojiContainer.getVisibility() == View.VISIBLE) {
			emojiContainer.setVisibility(View.GONE);
		}
		hideKeyboard();
		emojiButton.setImageResource(R.drawable.tt_message_emoji_add);
		emojiPanelShown = true;
		mainHandler.postDelayed(new HideInputViewRunnable(this), 10);
	}

	private void hideKeyboard() {
		// Leaves the emoji button showing the keyboard icon with the flag false; callers that want
		// the emoji state must set it back afterwards.
		emojiPanelShown = false;
		inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
		emojiButton.setImageResource(R.drawable.tt_switch_to_keyboard_btn);
	}

	/**
	 * Returns to keyboard input: the emoji icon and flag are restored, the container is made
	 * visible, the soft input is toggled, the list scrolls after 50 ms, and both the add panel and
	 * the emoji grid are hidden.
	 */
	private void showEmojiPanel() {

		emojiButton.setImageResource(R.drawable.tt_message_emoji_add);
		emojiPanelShown = true;
		addViewContainer.setVisibility(View.VISIBLE);
		// 显示键盘
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		// scroll to bottom
		if (mainHandler != null) {
			mainHandler.postDelayed(new ScrollToBottomRunnable2(this), 50);
		}

		if (addOthersPanel.getVisibility() == View.VISIBLE) {
			addOthersPanel.setVisibility(View.GONE);
		}
		if (emojiContainer.getVisibility() == View.VISIBLE) {
			emojiContainer.setVisibility(View.GONE);
		}
	}


	// 界面刷新
	private static void notifyHandler() {
		if (mainHandler != null) {
			mainHandler.post(new RefreshAdapterRunnable());
		}
	}

	/**
	 * Shows the volume dialog with the short-recording background and no level image;
	 * DismissPopupTask runs on a Timer thread 700 ms later.
	 */
	final void showShortTip() {
		volumeImage.setVisibility(View.GONE);
		volumeBackground.setBackgroundResource(R.drawable.tt_sound_volume_short_tip_bk);
		volumeDialog.show();

		Timer timer = new Timer();
		// 700ms后收回提示
		timer.schedule(new DismissPopupTask(this), 700);
	}

	/**
	 * 设置未读消息
	 */
	private void updateTitle() {
		// Example: 3 unread messages give the message label followed by "(3)"; 0 gives the bare
		// label.
		int n = MessageCache.getInstance().getTotalUnread();
		if (n == 0) {
			setLeftText(getResources().getString(R.string.message));
		} else {
			setLeftText(getResources().getString(R.string.message) + "(" + n + ")");
		}
	}

	/**
	 * 发送图片
	 *
	 * @param result
	 */
	public final void sendImages(List<String> result) {
		// Closes the dialog opened in dealPictures before any message is built.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		//定义消息列表
		List<Messages> imageMessageInfoList = new ArrayList<Messages>();
		// Each result string is an image name: the extra becomes the picture directory plus the
		// name plus ".jpg", and the detail keeps the bare name.
		for (String image : result) {
			//构造消息实体
			Messages imageMessage = new Messages();
			//将图片进行路径处理
			String fileName = image + ".jpg";
			imageMessage.setExtra(FileUtil.getPicDir(this) + fileName);
			//消息由 log用户发送
			imageMessage.setSenderId(ContactCache.getInstance().getLoginUserId());
			imageMessage.setTime((int) (System.currentTimeMillis() / 1000));
			//图片消息
			imageMessage.setMsgType(2);
			imageMessage.setDetail(image);
			imageMessage.setTargetId(session.getMode());
			imageMessage.setSessionId(session.getMode());
			imageMessage.setChatType(session.getType());
			imageMessage.setAckState(102);
			imageMessage.setSenderId(ContactCache.getInstance().getLoginUserId());
			// Each image takes its own temp id from MessageCache, used as both tempId and seqNo.
			int id = MessageCache.getInstance().nextTempId();
			imageMessage.tempId = id;
			imageMessage.setSeqNo(id);

			MessageDispatcher.getInstance().dispatch(imageMessage);
			this.addMessage(imageMessage);
			imageMessageInfoList.add(imageMessage);
		}
		// Reads the service from serviceHelper instead of the imService field, and sends all
		// images in one call after they have all been added to the adapter.
		TTService imService = serviceHelper.getIMService();
		if (imService != null) {
			imService.sendImages(imageMessageInfoList);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	/**
	 * 结束录制音频，并按最长时长发送
	 */
	public final void cancelVoiceRecord() {
		// Stops the recorder, closes the volume dialog, gives up audio focus and sends the
		// recording with length 60. Any exception, such as calling this before the first press has
		// created voiceRecorder, is only logged.
		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.setRecording(false);
			}
			if (volumeDialog.isShowing()) {
				volumeDialog.dismiss();
			}
			CommonUtils.requestAudioFocus(this, false);
			recordVoiceButton.setBackgroundResource(R.drawable.tt_pannel_btn_voiceforward_normal);
			AudioRecorder.markFinished();
			sendVoiceMessage(60.0F);
		} catch (Exception e) {
			Logger2.error("messageactivity#cancelVoiceRecord failed:" + e);

		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	/**
	 * Stops and hides recording just once per forwardCancelled flag. If the finger is still down
	 * (recording is true), a confirm dialog with the record-permission text opens, handled by
	 * ClearHistoryConfirmListener.
	 */
	protected final void cancelVoiceForward() // when move up or move down
	{
		if (forwardCancelled) // already cancelled
		{
			return;
		}
		forwardCancelled = true;
		if (voiceRecorder.isRecording()) {
			voiceRecorder.setRecording(false);
		}
		if (volumeDialog.isShowing()) {
			volumeDialog.dismiss();
		}
		if (prepareDialog.isShowing()) {
			prepareDialog.dismiss();
		}

		recordVoiceButton.setBackgroundResource(R.drawable.tt_pannel_btn_voiceforward_normal);
		recordVoiceButton.setText(getResources().getString(R.string.tip_for_voice_forward));
		if (recording) {
			ToastUtil.showConfirmDialog(this, getString(R.string.open_record_permission), getString(R.string.sure), new ClearHistoryConfirmListener(this));

		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {
		// Handles exactly the actions registered in onCreate. result_code 25 means no right to
		// send and shows a group or user toast; any other code updates the message from the intent
		// and redraws the list.
		if (action.equals("com.telvivio.aoeququ.imlib.action.msg.ack")) {
			int result_code = intent.getIntExtra("result_code", -1);
			if (result_code == 25) {
				if (session.getType() == 1) {
					ToastUtil.showToast(this, getString(R.string.no_right_send_group_message), Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(this, getString(R.string.no_right_send_user_message), Toast.LENGTH_SHORT);
				}
			} else {
				MessageUtils.openMessageFromIntent(intent);
				// ack received, UI should be changed
				this.messageAdapter.notifyDataSetChanged();
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.msg.unack_timeout")) {
			// The message id from the intent goes to the adapter's updateVolume together with the
			// value 5.
			int messageId = intent.getIntExtra("msg_id", -1);
			MessageActivity.updateVoiceVolume(messageId, 5);
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.msg.recv")) {
			// The title's unread count is updated for any session, but only messages for this
			// session are drawn. They are taken from the cache and then cleared as unread, and
			// each one is passed to MessageUtils.sendMessage before the adapter gets it.
			int sessionId = intent.getIntExtra("session_id", 0);
			updateTitle();
			if (sessionId != session.getMode()) {
				Logger2.debug("messageactivity#not this session msg -> id:" + sessionId);
			} else { //it is only support one sessionid.
				if (imService != null) {// fetch user massage
					List<Messages> unreadMessages = MessageCache.getInstance()
							.takeMessages(sessionId, session.getType());
					MessageCache.getInstance().clearUnreadMessages(sessionId,
							session.getType());

					if (unreadMessages == null) {
						Logger2.error("messageactivity#no any unread MessageInfo list");
					} else {
						for (Messages m : unreadMessages) {
							MessageUtils.sendMessage(m);
							messageAdapter.addMessage(m);
						}
						notifyHandler();
						scrollToBottom(0);
						updateTitle();
						// The gift refresh runs only while the screen is between onResume and
						// onPause.
						if (resumed) {
							postRefresh();
						}
					}
				}
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.msg.resent")) {
			if (intent != null) {
				ToastUtil.IMContactIntent iMContactIntent = ToastUtil.parseContactIntent(intent);
				// A resend that matches this session triggers a full reload from the cache.
				if (iMContactIntent != null && ToastUtil.matchesSession(iMContactIntent, session)) { //it is session we are interested, to refresh message activity anyway.
					loadSessionMessages(session.getMode());
				}
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.msg.status")) {
			if (intent != null) {
				messageAdapter.notifyDataSetChanged();
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.server.off")) {
			// Any reason present in the intent, meaning anything but the -1 default, ends in the
			// account-expired dialog.
			int isKick = intent.getIntExtra("server_off_reason", -1);
			if (isKick != -1) {
				showAccountExpired();
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.relogin.result")) {
			// 0 is success and is ignored, 19 ends in the account-expired dialog, -1 (no code)
			// shows nothing, and any other code shows result_string as a toast.
			int result_code = intent.getIntExtra("result_code", -1);
			if (result_code != 0) {
				if (result_code == 19) {
					showAccountExpired();
				} else if (result_code != -1) {
					ToastUtil.showToast(this, intent.getStringExtra("result_string"), Toast.LENGTH_SHORT);
				}
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.action.msg.download.complete")) {
			int sessionId = intent.getIntExtra("session_id", 0);
			if (sessionId != session.getMode()) {
				Logger2.debug("messageactivity#not this session msg -> id:" + sessionId);
			} else {
				// The adapter finds the downloaded item by seq_no within this session and redraws
				// it.
				int seqNo = intent.getIntExtra("seq_no", -1);
				messageAdapter.onDownloadComplete(seqNo, session.getType(), sessionId);
				notifyHandler();
				scrollToBottom(0);
			}
		} else if (action.equals("com.telvivio.aoeququ.imlib.send.gift")) {
			// A successful gift send reloads the whole session, including the cached history.
			int result_code = intent.getIntExtra("result_code", -1);
			if (result_code == 0) {
				refreshMessages(true);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled. 2007 is the album picker started from take_photo_btn; 3023 is
		// the camera started from take_camera_btn, whose output file is the cameraPath set just
		// before that launch.
		if (Activity.RESULT_OK == resultCode) {
			List<Photo> photoList = null;
			switch (requestCode) {
				case 2007:
					if (data != null) {
						Bundle b = data.getExtras();
						if (b != null) {
							photoList = (List<Photo>) b.getSerializable("photos");
							if (photoList != null && !photoList.isEmpty()) {
								dealPictures(photoList);
							}
						}
					}
					break;
				case 3023:
					photoList = new ArrayList<>();
					Photo photo = new Photo();
					// The camera returns no list, so the file at cameraPath is wrapped as a single
					// Photo.
					photo.setUri(Uri.fromFile(new File(cameraPath)));
					photoList.add(photo);
					dealPictures(photoList);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Every branch is chosen by view id; ids that match no branch do nothing.
		int i = v.getId();
		if (i == R.id.left_btn) {
			finish();
		} else if (i == R.id.right_btn) {
			// shouldRestore makes onPause and onStop stop audio playback while the detail screen
			// covers this one.
			shouldRestore = true;
			if (session.getType() == 0) {
				ToastUtil.openUserDetail(this, session.getMode());
			} else {
				ToastUtil.openGroupDetail(this, session.getMode());
			}
		} else if (i == R.id.show_add_photo_btn) {

			// Toggles the add panel: a visible panel is hidden along with its container, and a
			// gone panel is shown.
			if (addOthersPanel.getVisibility() == View.VISIBLE) {
				addViewContainer.setVisibility(View.GONE);
				addOthersPanel.setVisibility(View.GONE);
			} else if (addOthersPanel.getVisibility() == View.GONE) {
				// The keyboard is hidden first and the panel is shown 20 ms later through
				// ShowListViewRunnable. With no handler it is shown at once.
				addViewContainer.setVisibility(View.VISIBLE);
				hideKeyboard();
				if (mainHandler != null) {
					mainHandler.postDelayed(new ShowListViewRunnable(this), 20);
				} else {
					addOthersPanel.setVisibility(View.VISIBLE);
					if (emojiContainer.getVisibility() == View.VISIBLE) {
						emojiContainer.setVisibility(View.GONE);
					}
				}
			}
			scrollToBottom(100);
		} else if (i == R.id.take_photo_btn) {
			Intent intent = new Intent(this, PhotoSelectorActivity.class);
			// The picker receives 6 under "phone_cnt", and its result comes back in
			// onActivityResult under request code 2007.
			intent.putExtra("phone_cnt", 6);
			overridePendingTransition(R.anim.tt_album_enter, R.anim.tt_stay);
			MessageActivity.this.startActivityForResult(intent, 2007);
			addOthersPanel.setVisibility(View.GONE);
			scrollToBottom(0);
		} else if (i == R.id.take_camera_btn) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A new millisecond-stamped name per shot, kept in a field because onActivityResult
			// needs it to find the photo.
			cameraPath = FileUtil.getCacheDir(this.getApplicationContext()) + String.valueOf(System.currentTimeMillis()) + ".jpg";

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
			MessageActivity.this.startActivityForResult(intent, 3023);
			addOthersPanel.setVisibility(View.GONE);
			scrollToBottom(0);
		} else if (i == R.id.send_message_btn) {
			String msg = messageEdit.getText().toString();
			// Text that is empty after newline trimming only gets a toast.
			msg = AssetReader.trimNewlines(msg);
			if (TextUtils.isEmpty(msg)) {
				ToastUtil.showToast(this, getResources().getString(R.string.message_null), Toast.LENGTH_LONG);
			} else {
				com.telvivio.aoeququ.entity.Messages messageEntity = MessageUtils.createMessage(session.getMode(), msg);
				messageEntity.setSenderId(ContactCache.getInstance().getLoginUserId());
				messageEntity.setSenderId(ContactCache.getInstance().getLoginUserId());
				messageEntity.setChatType(session.getType());
				messageEntity.setMsgType(1);
				// Adding and sending need imService; without it the text stays in the box and only
				// focus and scroll run.
				if (null != messageEntity && imService != null) {
					addMessage(messageEntity);
					imService.getMessageManager().sendFileAsync(messageEntity,false);
					messageEdit.setText("");
				}
				messageEdit.requestFocus();
				scrollToBottom(0);
			}
		} else if (i == R.id.voice_btn) {
			// Switches to voice input. inputMode 2 is saved for this session through updateStatus
			// in onDestroy and chosen again in the next onCreate.
			hideKeyboard();
			addViewContainer.setVisibility(View.GONE);
			emojiContainer.setVisibility(View.GONE);
			messageEdit.setVisibility(View.GONE);
			voiceButton.setVisibility(View.GONE);
			recordVoiceButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.VISIBLE);
			addOthersPanel.setVisibility(View.GONE);
			messageEdit.setText("");
			emojiButton.setImageResource(R.drawable.tt_message_emoji_add);
			emojiPanelShown = true;
			inputMode = 2;
		} else if (i == R.id.show_keyboard_btn) {
			recordVoiceButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			messageEdit.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.VISIBLE);
			// Switches back to text input, which is mode 1.
			inputMode = 1;
			showEmojiPanel();
		} else if (i == R.id.message_text) {
			showEmojiPanel();
		} else if (i == R.id.tt_layout_bottom) {
			// Tapping the bottom bar focuses the text box only in text mode.
			if (this.inputMode == 1) {
				messageEdit.requestFocus();
			}
		} else if (i == R.id.send_gift) {
			Intent intent = new Intent(this, ChooseGiftActivity.class);
			// The session id goes to the gift screen as "user_id"; onCreate hides this button in
			// group chats.
			intent.putExtra("user_id", session.getMode());
			startActivity(intent);
		} else if (i == R.id.show_add_emoji_btn) {
			// With emojiPanelShown false this goes back to the keyboard. Otherwise the keyboard is
			// hidden and ShowPanelsRunnable shows the emoji grid 20 ms later, or at once without a
			// handler.
			if (!emojiPanelShown) {
				showEmojiPanel();
			} else {
				addViewContainer.setVisibility(View.VISIBLE);
				hideKeyboard();

				if (mainHandler != null) {
					mainHandler.postDelayed(new ShowPanelsRunnable(this), 20);
				} else {
					emojiContainer.setVisibility(View.VISIBLE);
					addOthersPanel.setVisibility(View.GONE);
					messageEdit.setVisibility(View.VISIBLE);
					recordVoiceButton.setVisibility(View.GONE);
					voiceButton.setVisibility(View.VISIBLE);
					keyboardButton.setVisibility(View.GONE);
				}

			}
			scrollToBottom(100);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Both extras default to 0, which selects a user chat with session id 0.
		int sessionType = intent.getIntExtra("session_type", 0);
		int sessionId = intent.getIntExtra("session_id", 0);
		activeInstance = this;

		session.setType(sessionType);
		session.setMode(sessionId);
		// The starting input mode comes from the group's mode or the contact's sort type, looked
		// up in the main cache and then the backup cache; it stays 1 when neither has the entry.
		if (sessionType == 1) {
			GroupInfo group = ContactCache.getInstance().getGroup(sessionId);
			if (group == null) {
				group = ContactCache.getInstance().getBackupGroup(sessionId);
			}
			if (group != null) {
				inputMode = group.getMode();
			}
		} else {
			Users contact = ContactCache.getInstance().getUser(sessionId);
			if (contact == null) {
				contact = ContactCache.getInstance().getBackupUser(sessionId);
			}
			if (contact != null) {
				inputMode = contact.getSortType();
			}
		}
		// Marks this session in ContactCache; onDestroy resets the flag to 0.
		ContactCache.getInstance().setStateFlag(sessionId);
		MessageCache.getInstance().clearUnreadMessages(sessionId, sessionType);
		setBackButton();
		updateTitle();
		// setOnClickListener replaces the previous listener, and leftButton is set to this
		// activity further down, so this MessageFinishListener does not stay in place.
		leftButton.setOnClickListener(new MessageFinishListener(this));
		leftText.setOnClickListener(new MessageExitListener(this));
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.tt_activity_message, topContentView);
		if (this.session.getType() == 1) {
			setRightButton(R.drawable.tt_message_top_group);
		} else {
			setRightButton(R.drawable.tt_message_top_user);
		}
		// For session id 88888 the right button is hidden, and onIMServiceConnected takes the
		// title from the backup user cache only.
		if (this.session.getMode() == 88888) {
			rightButton.setVisibility(View.GONE);
		}
		fragmentManager = getSupportFragmentManager();

		emojiFragment = (EmojiconsViewPagerFragment) fragmentManager.findFragmentById(R.id.tt_emoji_fragment);
		fragmentManager.beginTransaction().show(emojiFragment).commit();
		emojiContainer = findViewById(R.id.tt_emoji_fragment_container);

		addViewContainer = findViewById(R.id.tt_activity_add_view_container);

		unreadBadge = new View(this);
		unreadBadge.setBackgroundResource(R.drawable.tt_unread_message_notify_bg);
		int textSize1 = 10;
		// The badge is a 10 dp square. On a display of density 2.0 that is 20 px, with a top
		// margin of 16 px and a right margin of 15 px.
		int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize1, this.getResources().getDisplayMetrics());
		FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(paddingTop, paddingTop);
		lpParams.gravity = Gravity.TOP | Gravity.RIGHT;
		lpParams.topMargin = paddingTop - 4;
		lpParams.rightMargin = paddingTop - 5;
		unreadBadge.setLayoutParams(lpParams);
		topBar.addView(unreadBadge, lpParams);
		unreadBadge.setVisibility(View.GONE);

		// 获取输入法管理器
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		messageListView = (PullToRefreshListView) findViewById(R.id.message_list);

		// 设置下拉刷新后，指示的样式
		Drawable drawable = getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
		// 29 dp of bounds above and below the indicator, which is 58 px each on a density of 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, getResources().getDisplayMetrics());
		Rect rect = new Rect(0, padding, 0, padding);
		drawable.setBounds(rect);
		messageListView.getLoadingLayoutProxy().setLoadingDrawable(drawable);

		messageListView.getRefreshableView().setCacheColorHint(Color.WHITE);
		messageListView.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));
		// touch listview
		messageListView.getRefreshableView().setOnTouchListener(new MessageTouchListener(this));
		messageListView.getRefreshableView().addHeaderView(LayoutInflater.from(this).inflate(R.layout.tt_messagelist_header, messageListView.getRefreshableView(), false));
		// 创建adapter
		messageAdapter = new MessageAdapter(this);
		messageAdapter.setSession(session);
		// 通信的helper
		messageAdapter.setServiceHelper(serviceHelper);
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnRefreshListener(this);
		sendButton = (TextView) findViewById(R.id.send_message_btn);

		// 声音记录按钮
		recordVoiceButton = (Button) findViewById(R.id.record_voice_btn);

		// 切换到语音输入
		voiceButton = (ImageView) findViewById(R.id.voice_btn);

		messageEdit = (EmojiconEditText) findViewById(R.id.message_text);
		bottomLayout = findViewById(R.id.tt_layout_bottom);
		bottomLayout.setOnClickListener(this);

		messageEdit.setOnFocusChangeListener(new MessageFocusListener(this));

		messageEdit.setOnTouchListener(this);

		emojiButton = (ImageView) findViewById(R.id.show_add_emoji_btn);
		emojiButton.setOnClickListener(this);
		keyboardButton = (ImageView) findViewById(R.id.show_keyboard_btn);

		addPhotoButton = (ImageView) findViewById(R.id.show_add_photo_btn);
		addPhotoButton.setOnClickListener(this);

		// 音量dialog
		volumeDialog = new Dialog(this, R.style.SoundVolumeStyle);
		volumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
		volumeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		volumeDialog.setContentView(R.layout.tt_sound_volume_dialog);
		volumeDialog.setCanceledOnTouchOutside(true);
		volumeImage = (ImageView) volumeDialog.findViewById(R.id.sound_volume_img);
		volumeBackground = (LinearLayout) volumeDialog.findViewById(R.id.sound_volume_bk);

		// 录音准备dialog
		prepareDialog = new Dialog(this, R.style.SoundVolumeStyle);
		prepareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
		prepareDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		prepareDialog.setContentView(R.layout.tt_sound_prepare_dialog);
		prepareDialog.setCanceledOnTouchOutside(true);

		// +
		addOthersPanel = findViewById(R.id.add_others_panel);

		RelativeLayout.LayoutParams addViewcontainerLayoutParams =
				(RelativeLayout.LayoutParams) addViewContainer.getLayoutParams();
		// activeInstance must already be set to this earlier in onCreate, because the 276 dp
		// height is converted through it.
		addViewcontainerLayoutParams.height = CommonUtils.dpToPx(276.0f, activeInstance);
		addViewcontainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		addViewContainer.setLayoutParams(addViewcontainerLayoutParams);

		// 相册
		findViewById(R.id.take_photo_btn).setOnClickListener(this);

		// 照相
		findViewById(R.id.take_camera_btn).setOnClickListener(this);

		// 赠送礼物，群聊时隐藏
		View sendGiftView = findViewById(R.id.send_gift);

		if (this.session.getType() == 1) {
			sendGiftView.setVisibility(View.GONE);
		} else {
			sendGiftView.setVisibility(View.VISIBLE);
		}
		sendGiftView.setOnClickListener(this);

		View progressBarFrame =
				LayoutInflater.from(this).inflate(R.layout.tt_progress_ly, null);
		progressBar = (MGProgressbar) progressBarFrame.findViewById(R.id.tt_progress);
		// 定义了布局属性
		RelativeLayout.LayoutParams LayoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
		((ViewGroup.MarginLayoutParams) LayoutParams).bottomMargin = 50;
		addContentView(progressBarFrame, LayoutParams);

		messageEdit.addTextChangedListener(this);

		keyboardButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		recordVoiceButton.setOnTouchListener(this);
		sendButton.setOnClickListener(this);
		// Replaces the MessageFinishListener set earlier, so left_btn clicks reach onClick, which
		// also finishes.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// Mode 2 opens in the voice layout with the text box hidden and emptied; any other mode
		// opens in the text layout.
		if (this.inputMode == 2) {
			hideKeyboard();
			messageEdit.setVisibility(View.GONE);
			voiceButton.setVisibility(View.GONE);
			recordVoiceButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.VISIBLE);
			addOthersPanel.setVisibility(View.GONE);
			addViewContainer.setVisibility(View.GONE);
			messageEdit.setText("");
		} else {
			recordVoiceButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			messageEdit.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.VISIBLE);
		}

		ViewTreeObserver observer = messageEdit.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

		// picHandler全局静态变量
		picHandler = new AudioPlayHandler(this);
		// mainHandler全局静态变量
		mainHandler = new ChatMessageHandler(this);
		sensorHandler = new MessageWakeLockHandler(this);

		MessageDispatcher.getInstance();

		// Links mainHandler to MessageDispatcher under 1 with 104; onDestroy removes and
		// unregisters it.
		MessageDispatcher.register(1, mainHandler, 104);
		// audio service manager
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// sensor service
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer only the proximity sensor can produce readings later.
		if (accelerometerSensor == null) {
			noAccelerometer = true;
		}


		// These names must match the action strings compared in onAction; an action left out here
		// never reaches it.
		ArrayList<String> events = new ArrayList<>();
		events.add("com.telvivio.aoeququ.imlib.action.msg.ack");
		events.add("com.telvivio.aoeququ.imlib.action.msg.recv");
		events.add("com.telvivio.aoeququ.imlib.action.msg.download.complete");
		events.add("com.telvivio.aoeququ.imlib.action.msg.unack_timeout");
		events.add("com.telvivio.aoeququ.imlib.action.msg.resent");
		events.add("com.telvivio.aoeququ.imlib.action.msg.status");
		events.add("com.telvivio.aoeququ.imlib.action.server.off");
		events.add("com.telvivio.aoeququ.imlib.action.relogin.result");
		events.add("com.telvivio.aoeququ.imlib.send.gift");
		// 注册广播
		serviceHelper.connect(this, events, Integer.MAX_VALUE, this);
		// Announces a UI refresh to receivers of this action once the screen is set up.
		Intent inten = new Intent("com.telvivio.aoeququ.imlib.action.ui.refresh");
		this.sendBroadcast(inten);
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onDestroy() {
		// Disconnects the broadcast helper and detaches mainHandler from the dispatcher before the
		// static fields are set to null.
		serviceHelper.disconnect(this);
		MessageDispatcher.getInstance();
		MessageDispatcher.removeHandler(mainHandler);

		MessageDispatcher.getInstance();

		MessageDispatcher.unregister(1, mainHandler);

		if (messageAdapter != null) {
			messageAdapter.clear();
		}
		// A different session asked for in onNewIntent is opened here, after this screen finishes.
		if (this.pendingSession != null) {
			ToastUtil.openChat(this, pendingSession.getSessionId(), pendingSession.getSessionType(), imService);
		}
		// Saves the current input mode for this session so the next onCreate starts in the same
		// mode.
		ContactCache.getInstance().updateStatus(session.getType(), session.getMode(), inputMode);
		ContactCache.getInstance().setStateFlag(0);

		// Setting the static handlers to null turns the static helpers that check them into
		// no-ops.
		mainHandler = null;
		picHandler = null;
		messageListView = null;
		messageEdit = null;

		sendButton = null;
		recordVoiceButton = null;
		keyboardButton = null;
		volumeDialog = null;
		volumeImage = null;
		volumeBackground = null;
		voiceButton = null;

		addPhotoButton = null;
		voicePath = null;
		inputMethodManager = null;
		voiceRecorder = null;
		recordThread = null;
		volumeDialog = null;
		unreadBadge = null;
		addOthersPanel = null;
		progressBar = null;

		audioManager = null;
		proximitySensor = null;
		sensorManager = null;

		cameraPath = null;

		imService = null;
		serviceHelper.disconnect(this);
		super.onDestroy();
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// Deletes from messageEdit as the emoji grid's backspace key.
		EmojiconsFragment.backspace(messageEdit);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		// Inserts the picked emoji into messageEdit.
		EmojiconsFragment.input(messageEdit, emojicon);
	}

	@Override
	public void onIMServiceConnected() {
		// From here on, refreshMessages and text and voice sending can run.
		imService = serviceHelper.getIMService();
		int sessionType = this.session.getType();
		int sessionId = this.session.getMode();
		// For this id the title comes only from the backup user cache. If the user is not there, a
		// detail request is made and a placeholder Users is used, whose name is expected to be
		// empty, so the id becomes the title.
		if (sessionId == 88888) {
			Users contact = ContactCache.getInstance().getBackupUser(sessionId);
			if (contact == null) {
				UserManager.getInstance().getUserDetail(sessionId, false);
				contact = new Users(sessionId);
			}
			if (!TextUtils.isEmpty(contact.getName())) {
				this.setTitleText(contact.getName());
			} else {
				this.setTitleText(contact.getUserId() + "");
			}
		} else {
			if (sessionType == 0) {

				// Looks in the main cache, then the backup cache, then requests details and uses a
				// placeholder; an empty name shows the user id instead.
				Users contact = ContactCache.getInstance().getUser(sessionId);
				if (contact == null) { //may not ready ,try backup contact
					Logger2.error("messageactivity#findContact failed.sessionid:"
							+ sessionId);
					contact = ContactCache.getInstance().getBackupUser(sessionId);
					if (contact == null) {
						UserManager.getInstance().getUserDetail(sessionId, false);
						contact = new Users(sessionId);
					}
				}
				if (!TextUtils.isEmpty(contact.getName())) {
					this.setTitleText(contact.getName());
				} else {
					this.setTitleText(contact.getUserId() + "");
				}
				// Only user sessions get a title click listener.
				titleText.setOnClickListener(new MessageClickListener(this, sessionId));

			} else {
				GroupInfo group = ContactCache.getInstance().getGroup(sessionId);
				if (group == null) { //maybe not ready
					Logger2.error("messageactivity#findGroup failed.sessionid:" + sessionId);
					group = ContactCache.getInstance().getBackupGroup(sessionId);
					if (group == null) {
						UserManager.getInstance().getGroupDetail(sessionId, false, false);
						// The placeholder group stores the session id through setMemberCount, so
						// the title falls back to it; for example group 42, with no cached entry,
						// is titled "42".
						group = new GroupInfo();
						group.setMemberCount(sessionId);
					}
				}
				if (!TextUtils.isEmpty(group.getName())) {
					this.setTitleText(group.getName());
				} else {
					this.setTitleText(group.getMemberCount() + "");
				}
			}
		}
		// Reloads the full session from the cache and removes the chat notification now that the
		// service exists.
		this.refreshMessages(true);
		this.cancelNotification();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			ToastUtil.IMContactIntent iMContactIntent = ToastUtil.parseContactIntent(intent);
			if (iMContactIntent == null) {
				return;
			}
			// A different session or type finishes this screen and keeps the target in
			// pendingSession, which onDestroy opens; the same session is left as it is.
			if ((iMContactIntent.getSessionId() != session.getMode()
					|| iMContactIntent.getSessionType() != session.getType())) {
				this.finish();
				pendingSession = iMContactIntent;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops only after the right button opened a detail screen.
		if (shouldRestore) {
			AudioPlayer.getInstance(activeInstance).stop(true);
		}
		// Clearing resumed makes onSensorChanged ignore readings until the next onResume.
		resumed = false;
		StatService.onPause(this);
		visible = false;
		hideAllPanels();
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// 延迟200ms
		refreshView.postDelayed(new LoadMoreMessagesRunnable(this, refreshView), 200L);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {

	}

	@Override
	protected void onResume() {
		// Set before super.onResume, so any callback during resume sees the screen as resumed and
		// shouldRestore cleared.
		resumed = true;
		shouldRestore = false;
		super.onResume();
		StatService.onResume(this);
		visible = true;
		if (serviceHelper.getIMService() != null) {
			cancelNotification();
			// Without a reload flag only waiting unread messages are added; the full reload
			// happens in onIMServiceConnected.
			refreshMessages(false);
		}
		MessageNotifier.getInstance().reset();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings are used only while resumed.
		if (resumed) {
			if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
				// A reading exactly at the sensor's maximum range sends 1000 to sensorHandler, and
				// any smaller reading sends 1001.
				if (event.values[0] == proximitySensor.getMaximumRange()) {
					sensorHandler.sendEmptyMessage(1000);
				} else {
					sensorHandler.sendEmptyMessage(1001);
				}
			} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// Axis values are cut to whole numbers, then each axis is compared with the
				// previous event; the first event compares against 0 on all three.
				int x = (int) event.values[0];
				int y = (int) event.values[1];
				int z = (int) event.values[2];
				int signalX = Math.abs(lastX - x);
				int signalY = Math.abs(lastY - y);
				int signalZ = Math.abs(lastZ - z);
				int max = 0;
				// max is set only when one axis change is strictly the largest. Example: last
				// (0,9,0) and now (4,9,1) give changes 4, 0 and 1, so max is 4. Changes of 3, 3
				// and 0 tie, so max stays 0 and no message is sent.
				if (signalX > signalY && signalX > signalZ) {
					max = signalX;
				} else if (signalY > signalX && signalY > signalZ) {
					max = signalY;
				} else if (signalZ > signalX && signalZ > signalY) {
					max = signalZ;
				}
				// Any strictly largest change above 2 sends 1002; in the example above, 4 does.
				if (max > 2) {
					sensorHandler.sendEmptyMessage(1002);
				}
				lastX = x;
				lastY = y;
				lastZ = z;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (messageAdapter != null) {
			// The adapter is paused, and playback stops only when audio is playing and
			// shouldRestore is set; MessageAdapter.releaseAll then runs in every case.
			messageAdapter.pause();
		}

		AudioPlayer.getInstance(this);
		if (AudioPlayer.isPlaying()) {
			if (shouldRestore) {
				AudioPlayer.getInstance(this).stop(true);
			}
		}
		MessageAdapter.releaseAll();
		super.onStop();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text shows the send button, moves the emoji button to its left and hides the
		// add-photo button; empty text does the reverse.
		if (s.length() > 0) {
			sendButton.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emojiButton.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.send_message_btn);
			addPhotoButton.setVisibility(View.GONE);
		} else {
			addPhotoButton.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emojiButton.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.show_add_photo_btn);
			sendButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 触屏监听
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int i = v.getId();
		// Each event on the record button first scrolls the list to the bottom.
		if (i == R.id.record_voice_btn) {
			scrollToBottom(0);
			// 按下
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				Logger2.info("MessageActivity#recordbtn#down");
				// On press: take audio focus, stop any playback, remember the start Y in the base
				// class's startOffset, show the prepare dialog, and record to a new voice file on
				// a new thread, with MessageTransferCallback as the recorder's callback.
				recording = true;
				CommonUtils.requestAudioFocus(this, true);
				AudioPlayer.getInstance(this);
				if (AudioPlayer.isPlaying()) {
					AudioPlayer.getInstance(this).stop(true);
				}

				startOffset = event.getY();
				recordVoiceButton.setBackgroundResource(
						R.drawable.tt_pannel_btn_voiceforward_pressed);
				recordVoiceButton.setText(getResources().getString(R.string.release_to_send_voice));

				prepareDialog.show();

				voicePath = FileUtil.getVoiceFilePath(this);
				// Cleared at each press so updateVolumeImage changes images again during the new
				// recording.
				voiceSendable = false;
				voiceRecorder = AudioRecorder.getInstance();
				voiceRecorder.prepare(voicePath, new MessageTransferCallback(this));
				recordThread = new Thread(voiceRecorder);
				voiceRecorder.setRecording(true);
				recordThread.start();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) //up or down when moving,
			{
				currentOffset = event.getY();
				// Moving more than 50 px above the press point shows the cancel background.
				// Example: a press at 800 and a move to 740 is 60 px, so the cancel look shows.
				if (startOffset - currentOffset > 50) {
					volumeImage.setVisibility(View.GONE);
					volumeBackground.setBackgroundResource(R.drawable.tt_sound_volume_cancel_bk);
				} else {
					volumeImage.setVisibility(View.VISIBLE);
					volumeBackground.setBackgroundResource(R.drawable.tt_sound_volume_default_bk);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Release or cancel always stops the recorder, gives up audio focus and closes
				// both dialogs, whatever the distance.
				Logger2.info("MessageActivity#recordbtn#up");
				recording = false;
				CommonUtils.requestAudioFocus(this, false);
				if (prepareDialog.isShowing()) {
					prepareDialog.dismiss();
				}
				currentOffset = event.getY();

				if (voiceRecorder.isRecording()) {
					voiceRecorder.setRecording(false);
				}
				if (volumeDialog.isShowing()) {
					volumeDialog.dismiss();
				}
				recordVoiceButton.setBackgroundResource(
						R.drawable.tt_pannel_btn_voiceforward_normal);
				recordVoiceButton.setText(getResources().getString(R.string.tip_for_voice_forward));
				// 根据距离来判断是应该录音还是取消发送
				if (event.getAction() == MotionEvent.ACTION_UP && startOffset - currentOffset <= 50) {
					if (AudioRecorder.getRecordSeconds() >= 0.5) {
						if (AudioRecorder.getRecordSeconds() < 60.0F) {
							voiceSendable = true;
						}
					} else {
						showShortTip();
					}

				}
			}
		} else if (i == R.id.message_text) {
			// Releasing a touch on the text box goes back to keyboard input.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				showEmojiPanel();
			}
		}

		// false lets each view go on with its own handling of the touch, such as focus in the text
		// box.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

}
