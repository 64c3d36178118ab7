package com.telvivio.aoeququ.imlib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.GroupInfoActivity;
import com.telvivio.aoeququ.activity.MessageActivity;
import com.telvivio.aoeququ.activity.UserInfoActivity;
import com.telvivio.aoeququ.activity.adapter.TextItemAdapter;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.imlib.UserDbManager;
import com.telvivio.aoeququ.imlib.UserInfoProvider;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.service.TTRemoteService;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.protobuf.IMPrize;
import com.telvivio.aoeququ.util.Logger2;

import java.lang.reflect.Method;

/**
 * Toasts, the shared dialog, and the intents that open a chat (MessageActivity), a user's
 * profile (UserInfoActivity) and a group (GroupInfoActivity). All three screens read the target
 * back with parseContactIntent from the extras "session_id" and "session_type" (0 user, 1 group).
 */
public final class ToastUtil {

	/** The one dialog on screen; its button listeners dismiss it. */
	static Dialog dialog;
	static Handler handler = new Handler(Looper.getMainLooper());
	/** The latest setButtonIcon task; it posts itself again until the button is measured. */
	static Runnable pendingRunnable;

	private ToastUtil() {
	}

	/** Confirm and cancel of the shared dialog; the data argument is null. */
	public interface DialogCallback {
		void confirmCallback(Object data);

		void cancelCallback(Object data);
	}

	/** The text entered in an input dialog. */
	public interface InputCallback {
		void onInput(String text);
	}

	/** Confirm action of a dialog without a cancel action. */
	public interface IButton {
		void doClick();
	}

	/** The chat target an intent carries: its id and its type (0 user, 1 group). */
	public static class IMContactIntent {
		private final int sessionId;
		private final int sessionType;

		IMContactIntent(int sessionId, int sessionType) {
			this.sessionId = sessionId;
			this.sessionType = sessionType;
		}

		public int getSessionId() {
			return sessionId;
		}

		public int getSessionType() {
			return sessionType;
		}
	}

	// ---------------------------------------------------------------- toasts

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showResourceToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** The chat title's tap: opens the profile of the chat partner userId, as the chat's right button does. */
	public static void showResToast(Context context, int userId) {
		openUserDetail(context, userId);
	}

	// ---------------------------------------------------------------- dialogs

	/**
	 * Replaces the shared dialog with a new one holding title and message (either may be null)
	 * and returns its content, to which the caller adds its views and buttons.
	 */
	private static LinearLayout newDialog(Context context, CharSequence title, CharSequence message) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		if (title != null) {
			TextView titleView = new TextView(context);
			titleView.setTextSize(18);
			titleView.setText(title);
			content.addView(titleView);
		}
		if (message != null) {
			TextView messageView = new TextView(context);
			messageView.setPadding(0, padding, 0, padding);
			messageView.setText(message);
			content.addView(messageView);
		}
		dialog.setContentView(content);
		return content;
	}

	/** Adds a row of buttons, the first on the left, sharing the width equally. */
	private static void addButtons(LinearLayout content, String[] texts, View.OnClickListener[] listeners) {
		Context context = content.getContext();
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < texts.length; i++) {
			Button button = new Button(context);
			button.setText(texts[i]);
			button.setOnClickListener(listeners[i]);
			row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(row);
	}

	/**
	 * A message with one button that must be pressed: the back key does not close it, so the
	 * callback's confirmCallback always runs.
	 */
	public static void showConfirmDialog(Context context, String message, String buttonText, DialogCallback callback) {
		LinearLayout content = newDialog(context, null, message);
		addButtons(content, new String[] { buttonText },
				new View.OnClickListener[] { new DialogConfirmListener(callback) });
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Title, message, confirm button (left) and cancel button (right). The back key closes it
	 * without a callback.
	 */
	public static void showConfirmDialog(Context context, String title, String message, String confirmText,
			String cancelText, DialogCallback callback) {
		LinearLayout content = newDialog(context, title, message);
		addButtons(content, new String[] { confirmText, cancelText }, new View.OnClickListener[] {
				new DialogConfirmAltListener(callback), new DialogCancelListener(callback) });
		dialog.show();
	}

	/**
	 * The same dialog; confirm calls button.doClick() and cancel only closes it.
	 */
	public static void showConfirmDialog(Context context, String title, String message, String confirmText,
			String cancelText, final IButton button) {
		showConfirmDialog(context, title, message, confirmText, cancelText, new DialogCallback() {
			@Override
			public void confirmCallback(Object data) {
				button.doClick();
			}

			@Override
			public void cancelCallback(Object data) {
			}
		});
	}

	/**
	 * One row per item, then a cancel button. A tap closes the dialog before it reaches listener,
	 * with the item's position.
	 */
	public static void showListDialog(Context context, String[] items, String cancelText,
			final AdapterView.OnItemClickListener listener) {
		LinearLayout content = newDialog(context, null, null);
		ListView listView = new ListView(context);
		listView.setAdapter(new TextItemAdapter(items, context));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				listener.onItemClick(parent, view, position, id);
			}
		});
		content.addView(listView);
		addButtons(content, new String[] { cancelText }, new View.OnClickListener[] { new DialogDismissListener() });
		dialog.show();
	}

	/**
	 * A titled item list; the platform list dialog closes itself after listener runs.
	 */
	public static void showListDialog(Context context, String title, String[] items,
			DialogInterface.OnClickListener listener) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).show();
	}

	/**
	 * An empty text field under title. Confirm passes the text, which may be empty, to callback.
	 */
	public static void showInputDialog(Context context, String title, InputCallback callback) {
		LinearLayout content = newDialog(context, title, null);
		EmojiconEditText editText = new EmojiconEditText(context);
		content.addView(editText);
		addButtons(content, new String[] { context.getString(R.string.confirm), context.getString(R.string.cancel) },
				new View.OnClickListener[] { new EditTextSubmitListener(editText, callback), new DialogDismissListener() });
		dialog.show();
	}

	/**
	 * A text field filled with text under an HTML title. Confirming an empty field shows emptyTip
	 * and keeps the dialog open.
	 */
	public static void showInputDialog(Context context, String title, String text, InputCallback callback,
			String emptyTip) {
		showInputDialog(context, title, text, callback, emptyTip, 0);
	}

	/**
	 * As above; with a unit price, the title's cost (price times 1 when shown, set off as
	 * ">price<" in the HTML) follows the number typed.
	 */
	public static void showInputDialog(final Context context, final String title, String text,
			final InputCallback callback, final String emptyTip, final int price) {
		final LinearLayout content = newDialog(context, Html.fromHtml(title), null);
		final EmojiconEditText editText = new EmojiconEditText(context);
		editText.setText(text);
		editText.setSelection(editText.getText().length());
		content.addView(editText);
		if (price != 0) {
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					int num = 0;
					try {
						num = Integer.parseInt(s.toString());
					} catch (NumberFormatException e) {
					}
					((TextView) content.getChildAt(0)).setText(Html.fromHtml(
							title.replace(">" + price + "<", ">" + price * num + "<")));
				}
			});
		}
		View.OnClickListener submit = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = editText.getText().toString();
				if (TextUtils.isEmpty(input)) {
					showToast(context, emptyTip, Toast.LENGTH_SHORT);
					return;
				}
				callback.onInput(input);
				dialog.dismiss();
			}
		};
		addButtons(content, new String[] { context.getString(R.string.confirm), context.getString(R.string.cancel) },
				new View.OnClickListener[] { submit, new DialogDismissListener() });
		dialog.show();
	}

	/**
	 * Asks the user to complete the profile first; confirming opens FillPersonInfoActivity.
	 */
	public static void showCompleteInfoDialog(Activity activity) {
		showConfirmDialog(activity, "提示", "请先完善个人资料", activity.getString(R.string.confirm),
				activity.getString(R.string.cancel), new FillInfoDialogCallback(activity));
	}

	/** month counts from 0, as in DatePickerDialog. */
	public static DatePickerDialog createDatePickerDialog(Activity activity,
			DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
		return new DatePickerDialog(activity, listener, year, month, day);
	}

	// ---------------------------------------------------------------- navigation

	public static void putChatExtras(Intent intent, int sessionId, int sessionType) {
		intent.putExtra("session_id", sessionId);
		intent.putExtra("session_type", sessionType);
	}

	/**
	 * The target of an intent made with putChatExtras, or null when it carries none.
	 */
	public static IMContactIntent parseContactIntent(Intent intent) {
		if (intent == null || !intent.hasExtra("session_id")) {
			return null;
		}
		return new IMContactIntent(intent.getIntExtra("session_id", 0), intent.getIntExtra("session_type", 0));
	}

	public static boolean matchesSession(IMContactIntent contact, UserInfoProvider session) {
		return contact.getSessionId() == session.getMode() && contact.getSessionType() == session.getType();
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens the chat with a user (sessionType 0) or a group (1). The chat screen connects to the
	 * service itself, so service is not needed here.
	 */
	public static void openChat(Context context, int sessionId, int sessionType, TTService service) {
		Intent intent = new Intent(context, MessageActivity.class);
		putChatExtras(intent, sessionId, sessionType);
		start(context, intent);
	}

	public static void openGroupChat(Context context, int groupId) {
		openChat(context, groupId, 1, null);
	}

	/**
	 * A profile's "发消息/打招呼": with a friend (in the contact cache) the chat opens; anyone else
	 * is asked for a greeting, sent with a friend request (change type 1).
	 */
	public static void showUserActionDialog(Context context, final int userId, String userName, TTService service) {
		if (ContactCache.getInstance().getUser(userId) != null) {
			openChat(context, userId, 0, service);
			return;
		}
		showInputDialog(context, context.getString(R.string.add_friend_auth_title), new InputCallback() {
			@Override
			public void onInput(String text) {
				UserManager.getInstance().changeFriend(1, userId, text);
			}
		});
	}

	/**
	 * Opens a user's profile; isFriend picks the friend or stranger title there.
	 */
	public static void openUserDetail(Context context, int userId, boolean isFriend) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		putChatExtras(intent, userId, 0);
		intent.putExtra("is_friend", isFriend);
		start(context, intent);
	}

	/** As above; the user counts as a friend when the contact cache holds them. */
	public static void openUserDetail(Context context, int userId) {
		openUserDetail(context, userId, ContactCache.getInstance().getUser(userId) != null);
	}

	public static void openGroupDetail(Context context, int groupId) {
		Intent intent = new Intent(context, GroupInfoActivity.class);
		putChatExtras(intent, groupId, 1);
		start(context, intent);
	}

	public static void startTTService(Context context) {
		context.startService(new Intent(context, TTService.class));
	}

	public static void startRemoteService(Context context) {
		context.startService(new Intent(context, TTRemoteService.class));
	}

	// ---------------------------------------------------------------- images and lists

	/**
	 * Avatar of a user (type 0) or a group (type 1), with the rounded-corner overlay; empty or
	 * failed loads show the type's default.
	 */
	public static void displayAvatar(ImageView imageView, String key, int type) {
		int defaultRes = type == 1 ? R.drawable.tt_grid_default : R.drawable.tt_default_user_portrait_corner;
		ImageLoader.getInstance().loadResizedImage(imageView, key, defaultRes, R.drawable.tt_default_user_portrait_corner);
	}

	/**
	 * Centres icon and text in button once it is laid out (see ButtonIconRunnable).
	 */
	public static void setButtonIcon(Activity activity, Button button, int iconRes, int padding) {
		pendingRunnable = new ButtonIconRunnable(button, activity, iconRes, padding);
		handler.post(pendingRunnable);
	}

	/**
	 * Scrolls listView up by offset pixels after the current layout pass, so rows just appended
	 * come into view.
	 */
	public static void scrollListView(ListView listView, Activity activity, int offset) {
		handler.post(new ListViewScrollRunnable(listView, offset));
	}

	/**
	 * Calls a method of target's class or a superclass, hidden ones included. Failures are logged.
	 */
	static void invokeMethod(Object target, String name, Object[] args, Class<?>[] types) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, types);
				method.setAccessible(true);
				method.invoke(target, args);
				return;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (Exception e) {
				Logger2.error("invokeMethod#" + name + " " + e.toString());
				return;
			}
		}
		Logger2.error("invokeMethod#no method " + name);
	}

	// ---------------------------------------------------------------- gifts

	/**
	 * Stores a gift the login user has sent as a gift message (type 8) of the chat with the
	 * receiver, under the sequence number and time of the server's reply. It runs before the
	 * send.gift broadcast, on which the open chat reloads and shows it.
	 */
	public static void handleGiftExchangeResult(IMPrize.GiftExchangeInfo info, int seqNo, int time) {
		int loginUserId = ContactCache.getInstance().getLoginUserId();
		int receiverId = info.getToUserInfo().getUserId();
		Messages message = new Messages();
		message.setSeqNo(seqNo);
		message.setTime(time);
		message.setMsgType(8);
		message.setOwnerId(loginUserId);
		message.setSenderId(loginUserId);
		message.setTargetId(receiverId);
		message.setSessionId(receiverId);
		message.setChatType(0);
		message.setGiftInfo(info);
		UserDbManager.getInstance().addMessage(message);
		MessageCache.getInstance().addUserMessage(message, true, true);
	}
}
