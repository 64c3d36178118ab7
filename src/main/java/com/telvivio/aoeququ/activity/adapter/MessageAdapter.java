/*
 * Holds one chat's messages in display order and turns each into a left or right row. Messages
 * enter at the end through addMessage and addMessages, or at the front through addHistoryMessages,
 * with duplicates found by indexOf. The state setters then change them in place, finding a message
 * by kind, seqNo, file path or session. getView picks the layout by sender and hands off to
 * bindTime, bindSender, bindState and one content binder per message type. Voice playback state is
 * static, so every adapter instance shares it until releaseAll; setItemState and setPlayState
 * redraw through notifyOnUiThread, the others call notifyDataSetChanged on the calling thread.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.MessageActivity;
import com.telvivio.aoeququ.activity.PicListShowActivity;
import com.telvivio.aoeququ.activity.view.MGProgressbar;
import com.telvivio.aoeququ.activity.view.MessageOperatePopup;
import com.telvivio.aoeququ.activity.view.OtherMessageOperatePopup;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.audio.AudioPlayer;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.Messages;
import com.telvivio.aoeququ.imlib.ImageLoader;
import com.telvivio.aoeququ.imlib.TTFileManeger;
import com.telvivio.aoeququ.imlib.UserDbManager;
import com.telvivio.aoeququ.imlib.UserInfoProvider;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The message list of MessageActivity. Message types: 1 text, 2 image, 3 voice, 8 gift. A row is
 * the login user's own message (right) or someone else's (left). Ack states used here: 100/101
 * delivered, 102 sending, 103 fetching the file again, 5 not delivered, 7 file failed.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Both view types must lie between 0 and getViewTypeCount() minus 1, here 0 and 1, or the
     * ListView recycler rejects them.
     */
    private static final int TYPE_MINE = 0;
    private static final int TYPE_OTHER = 1;
    /** A time line is shown above a message sent more than five minutes after the previous one. */
    private static final int TIME_GAP = 300;

    /** Playback result per voice file path: true = played to the end. */
    private static final Map<String, Boolean> playStates = new HashMap<String, Boolean>();
    /** The voice message now playing, if any. */
    private static Messages playingMessage = null;

    /**
     * The activity is used for dialogs, the clipboard, runOnUiThread and starting the picture
     * viewer.
     */
    final Activity context;
    private final LayoutInflater inflater;
    private final List<Messages> messages = new ArrayList<Messages>();
    /**
     * Only its type is read: type 1 turns on sender names.
     */
    private UserInfoProvider session;
    /**
     * Supplies the service for resend; while it is unset or has no service, a resend is only
     * logged.
     */
    private TTServiceHelper serviceHelper;
    /**
     * Only one file menu is kept; every new menu and most clicks dismiss the previous one first.
     */
    private OtherMessageOperatePopup filePopup;

    public MessageAdapter(Activity activity) {
        context = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setSession(UserInfoProvider session) {
        this.session = session;
    }

    public void setServiceHelper(TTServiceHelper helper) {
        serviceHelper = helper;
    }

    // ---------------------------------------------------------------- the list

    /** Adds a message at the end; one already listed (same kind and seqNo) is replaced instead. */
    public void addMessage(Messages message) {
        // Each add scans the whole list through indexOf, so n adds cost about n squared
        // comparisons; a matched message keeps its old position.
        if (message == null) {
            return;
        }
        int index = indexOf(message);
        if (index >= 0) {
            messages.set(index, message);
        } else {
            messages.add(message);
        }
    }

    /**
     * Each message goes through addMessage, so one already shown is replaced in place rather than
     * listed twice; nothing is redrawn.
     */
    public void addMessages(List<Messages> list) {
        if (list == null) {
            return;
        }
        for (Messages message : list) {
            addMessage(message);
        }
    }

    /** Older messages loaded by pulling the list down go before the ones shown. */
    public void addHistoryMessages(List<Messages> list) {
        if (list == null) {
            return;
        }
        // Collected first and inserted with one addAll so the incoming order is kept: incoming [A,
        // B] before shown [C] gives [A, B, C].
        List<Messages> older = new ArrayList<Messages>();
        for (Messages message : list) {
            // Messages already shown are skipped, not replaced, so their current state stays.
            if (message != null && indexOf(message) < 0) {
                older.add(message);
            }
        }
        messages.addAll(0, older);
    }

    /**
     * Unlike clearItems, this redraws at once.
     */
    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * The view stays stale until the caller calls notifyDataSetChanged.
     */
    public void clearItems() {
        messages.clear();
    }

    /** Forgets the playback and popup state of the previous session. */
    public void reset() {
        // Only the playing mark goes; playStates still records which voice files were heard, which
        // only releaseAll clears.
        playingMessage = null;
        dismissPopup();
    }

    /** Replaces the listed message with the same kind (and seqNo). */
    public void updateMessage(Messages message) {
        if (message == null) {
            return;
        }
        // When no listed message matches, nothing changes and nothing is redrawn.
        int index = indexOf(message);
        if (index >= 0) {
            messages.set(index, message);
            notifyDataSetChanged();
        }
    }

    /**
     * Ack or time-out of message kind: its state becomes state (101 delivered, 5 not delivered).
     */
    public void updateVolume(int kind, int state) {
        // setItemState redraws on the UI thread, so an ack handled on another thread can call
        // this.
        setItemState(kind, state);
    }

    /** The message whose file is at path is sent (100) or not delivered (5). */
    public void updateSendState(String path, boolean sent) {
        if (path == null) {
            return;
        }
        // Every message whose extra equals the path is updated, and the list is redrawn even when
        // none matched.
        for (Messages message : messages) {
            if (path.equals(message.getExtra())) {
                message.setAckState(sent ? 100 : 5);
            }
        }
        notifyDataSetChanged();
    }

    /** Sets the state of the message kind and redraws the list. */
    public void setItemState(int kind, int state) {
        // Only the first message with this kind is changed.
        Messages message = findByKind(kind);
        if (message != null) {
            message.setAckState(state);
            // Posted through runOnUiThread, so the redraw happens on the UI thread whichever
            // thread set the state.
            notifyOnUiThread();
        }
    }

    /**
     * The file of message seqNo of this session has been fetched: it is read from its local path
     * from now on.
     */
    public void onDownloadComplete(int seqNo, int sessionType, int sessionId) {
        for (Messages message : messages) {
            // Matching seqNo together with session id and chat type leaves messages of other
            // sessions that share the seqNo untouched.
            if (message.getSeqNo() == seqNo && message.getSessionId() == sessionId
                    && message.getChatType() == sessionType) {
                message.setAckState(100);
                // An extra path already set is kept; only an empty one is filled with the path
                // CommonUtils derives for the message.
                if (TextUtils.isEmpty(message.getExtra())) {
                    message.setExtra(CommonUtils.getMessageFilePath(message, context));
                }
            }
        }
        notifyDataSetChanged();
    }

    /** The latest gift received in this chat, or null. */
    public Messages getGiftMessage() {
        // Scanning from the end makes the newest gift not sent by the login user win; its ack
        // state is not checked here.
        for (int i = messages.size() - 1; i >= 0; i--) {
            Messages message = messages.get(i);
            if (message.getMsgType() == 8 && !isMine(message)) {
                return message;
            }
        }
        return null;
    }

    /** The gift's animation has been played: marked 101 and stored, so it plays only once. */
    public void consumeGiftMessage(Messages message) {
        message.setAckState(101);
        // Chat type 1 is written to the group message table, any other type to the one-to-one
        // table; the list is not redrawn.
        if (message.getChatType() == 1) {
            UserDbManager.getInstance().updateGroupMessageStatus(message);
        } else {
            UserDbManager.getInstance().updateMessageStatus(message);
        }
    }

    // ---------------------------------------------------------------- clicks and menus

    /** A tap on the failed mark of message kind: it is marked with state (5, not delivered). */
    public void onMessageClick(int kind, int state) {
        // The state is set without a redraw, so the row shows it only on its next bind.
        dismissPopup();
        Messages message = findByKind(kind);
        if (message != null) {
            message.setAckState(state);
        }
    }

    /** 1 for the login user's message that was not delivered (it can be resent), else 0. */
    public static int getMessageState(Messages message) {
        // States 5 and 7 both count; a message from anyone but the login user always gives 0, so
        // it is never offered for resending.
        if (message.getSenderId() == ContactCache.getInstance().getLoginUserId()
                && (message.getAckState() == 5 || message.getAckState() == 7)) {
            return 1;
        }
        return 0;
    }

    /** State 1: asks whether to send the message again. */
    public void handleMessageState(int state, ViewGroup group, final Messages message, View view) {
        // Any other state does nothing; getMessageState gives only 0 or 1.
        if (state != 1) {
            return;
        }
        // Confirm runs resend; cancel only closes the dialog.
        ToastUtil.showConfirmDialog(context, "提示", "重发该消息？", "重发", "取消",
                new ToastUtil.DialogCallback() {
                    @Override
                    public void confirmCallback(Object data) {
                        resend(message);
                    }

                    @Override
                    public void cancelCallback(Object data) {
                    }
                });
    }

    /**
     * The long-press menu of a message: copy for text (type 0), earpiece/speaker for voice
     * (type 1), and resend for the user's own message that was not delivered.
     */
    public void showMessageActions(int type, View parent, final Messages message, View anchor) {
        dismissPopup();
        final List<String> actions = new ArrayList<String>();
        // Type 0 offers copy. Type 1 offers the audio route not in use: in MODE_IN_CALL (earpiece)
        // the label offers the speaker, otherwise the earpiece. Any other type gets no fixed item.
        if (type == 0) {
            actions.add("复制");
        } else if (type == 1) {
            actions.add(MessageActivity.getAudioMode() == AudioManager.MODE_IN_CALL ? "使用扬声器播放" : "使用听筒播放");
        }
        if (getMessageState(message) == 1) {
            actions.add("重发");
        }
        // For example, a delivered image gets no item, so no dialog opens.
        if (actions.isEmpty()) {
            return;
        }
        ToastUtil.showListDialog(context, actions.toArray(new String[actions.size()]),
                context.getString(R.string.cancel), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Items are told apart by label, so these strings must match the ones
                        // added above; a label that is neither copy nor resend is the audio item.
                        String action = actions.get(position);
                        if ("复制".equals(action)) {
                            copy(message.getDetail());
                        } else if ("重发".equals(action)) {
                            resend(message);
                        } else {
                            // Flips between MODE_IN_CALL and MODE_NORMAL using the same test that
                            // chose the label.
                            MessageActivity.setAudioMode(MessageActivity.getAudioMode() == AudioManager.MODE_IN_CALL
                                    ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_CALL);
                        }
                    }
                });
    }

    /** The file of the message is not on the phone: offers to fetch it again. */
    public void showFileActions(final Messages message, View parent, View anchor) {
        dismissPopup();
        // Any open menu was just dismissed, so only this one exists.
        filePopup = new OtherMessageOperatePopup(context, parent);
        filePopup.setOnItemClickListener(new MessageOperatePopup.OnItemClickListener() {
            @Override
            public void onReGetClick() {
                // 103 shows the sending spinner on rows of either side (see bindState);
                // setItemState also redraws on the UI thread before the fetch starts.
                message.setAckState(103);
                setItemState(message.kind, 103);
                TTFileManeger.getInstance().reGet(message);
            }
        });
        filePopup.show(anchor);
    }

    /** The screen goes to the background: an open menu is closed. */
    public void pause() {
        dismissPopup();
    }

    /** Drops the playback state kept across chat screens. */
    public static void releaseAll() {
        // Static state is cleared for every adapter at once, unlike reset, which clears only the
        // playing mark.
        playingMessage = null;
        playStates.clear();
    }

    // ---------------------------------------------------------------- voice

    /** Records how the playback of the voice file at path ended; the playing mark goes. */
    void setPlayState(String path, boolean played) {
        // playVoice stores false when playback starts, and this stores the final result; either
        // value marks the file as heard, because readers only test containsKey.
        if (path != null) {
            playStates.put(path, played);
        }
        playingMessage = null;
        // Goes through runOnUiThread, so a playback thread can call this.
        notifyOnUiThread();
    }

    /**
     * After a voice message played to the end, the next voice message from the other side that
     * was never played is started: the chat screen taps its row (message 2003 with its position).
     */
    static void resumePlayback(MessageAdapter adapter, VoiceItemHolder holder) {
        // With no holder or no message, start is -1 and the search begins at index 0.
        int start = holder == null || holder.message == null ? -1 : adapter.messages.indexOf(holder.message);
        for (int i = start + 1; i < adapter.messages.size(); i++) {
            Messages next = adapter.messages.get(i);
            // Picks the first later voice message from the other side with no playStates entry,
            // then stops whether or not a handler exists, so at most one is started. Example:
            // playback ended at index 4 and an unheard voice is at 7, so 2003 is sent with arg1 7.
            if (next.getMsgType() == 3 && !adapter.isMine(next) && !playStates.containsKey(next.getExtra())) {
                Handler handler = MessageActivity.getPicHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(2003);
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                }
                return;
            }
        }
    }

    private void playVoice(Messages message, VoiceItemHolder holder) {
        // An identity check: only the same object counts as a second tap.
        if (message == playingMessage) {
            // A second tap stops it.
            AudioPlayer.getInstance(context).stop(false);
            playingMessage = null;
            notifyDataSetChanged();
            return;
        }
        // With a missing path or file, the file menu offers to fetch it again instead of playing.
        if (TextUtils.isEmpty(message.getExtra()) || !new File(message.getExtra()).exists()) {
            showFileActions(message, holder.itemView, holder.voiceView);
            return;
        }
        // Bundles the adapter, message and row for PlayAudioThread.
        AudioPlayTask task = new AudioPlayTask();
        task.adapter = this;
        task.message = message;
        task.holder = holder;
        // Only a message from the other side heard for the first time leads on to the next one.
        task.autoPlay = !isMine(message) && !playStates.containsKey(message.getExtra());
        // Set before the redraw so bindVoice draws this row with the playing mark.
        playingMessage = message;
        // autoPlay is computed first: after this put, containsKey would be true and autoPlay would
        // always be false.
        playStates.put(message.getExtra(), false);
        notifyDataSetChanged();
        // Playback runs on its own thread, off the UI thread.
        new PlayAudioThread(task).start();
    }

    // ---------------------------------------------------------------- rows

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null instead of throwing.
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types keep own and other rows in separate recycle pools, so getView can reuse
     * convertView without checking its layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isMine(messages.get(position)) ? TYPE_MINE : TYPE_OTHER;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Messages message = messages.get(position);
        boolean mine = isMine(message);
        ItemHolder holder;
        // The layout follows the sender; the view type makes sure a recycled row has the same
        // layout.
        if (convertView == null) {
            convertView = inflater.inflate(mine ? R.layout.tt_mine_message_item : R.layout.tt_other_message_item, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        bindTime(holder, position);
        bindSender(holder, message, mine);
        bindState(holder, message, mine);

        // A recycled row may still show another message's content and listeners, so every part is
        // hidden or reset before the binder for this type turns its own parts on.
        holder.textView.setVisibility(View.GONE);
        holder.image.imageLayout.setVisibility(View.GONE);
        holder.voice.voiceView.setVisibility(View.GONE);
        holder.voice.unreadView.setVisibility(View.GONE);
        holder.contentLayout.setOnClickListener(new EmptyClickListener(this));
        holder.contentLayout.setOnLongClickListener(null);

        switch (message.getMsgType()) {
            case 2:
                bindImage(holder, message, mine, position);
                break;
            case 3:
                bindVoice(holder, message, mine);
                break;
            case 8:
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(mine ? "送出了一份礼物" : "送给你一份礼物");
                break;
            // Type 1 text and any unknown type show the detail as text; only these rows get the
            // copy menu.
            default:
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(message.getDetail());
                holder.contentLayout.setOnLongClickListener(new TextLongClickListener(message, holder));
                break;
        }
        return convertView;
    }

    private void bindTime(ItemHolder holder, int position) {
        int time = messages.get(position).getTime();
        int previous = position > 0 ? messages.get(position - 1).getTime() : 0;
        // Example: a previous message at 1000 s and this one at 1301 s differ by 301, which is
        // over TIME_GAP, so the time shows; at 1300 s it is hidden. The first row always shows it.
        if (position == 0 || time - previous > TIME_GAP) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(formatTime(time));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
    }

    private void bindSender(ItemHolder holder, Messages message, boolean mine) {
        Users user = mine ? ContactCache.getInstance().getLoginUser() : ContactCache.getInstance().getUser(message.getSenderId());
        // Other senders fall back to the backup cache; if both miss, the avatar is loaded from a
        // null source and no name shows.
        if (user == null && !mine) {
            user = ContactCache.getInstance().getBackupUser(message.getSenderId());
        }
        ImageLoader.getInstance().loadAvatar(holder.portrait, user == null ? null : user.getAvatar(), 0);
        // Set on every bind, so the listener always points at this row's current message.
        holder.portrait.setOnClickListener(new ProfileClickListener(this, message));
        // Names are shown for the others in a group chat only.
        if (!mine && session != null && session.getType() == 1 && user != null) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(user.getName());
        } else {
            holder.nameView.setVisibility(View.GONE);
        }
    }

    private void bindState(ItemHolder holder, Messages message, boolean mine) {
        int state = message.getAckState();
        // 102 shows the spinner only on the user's own rows; 103 (file fetched again) shows it on
        // either side.
        holder.sendingView.setVisibility((mine && state == 102) || state == 103 ? View.VISIBLE : View.GONE);
        if (getMessageState(message) == 1) {
            holder.failedView.setVisibility(View.VISIBLE);
            holder.failedView.setImageResource(R.drawable.tt_tweet_state_fail);
            // Own undelivered rows get a tappable failure mark; other rows have the listener
            // cleared so a recycled row cannot act on an old message.
            holder.failedView.setOnClickListener(new MessageClickListener(this, message, holder.contentLayout, holder.failedView));
        } else {
            holder.failedView.setVisibility(View.GONE);
            holder.failedView.setOnClickListener(null);
        }
    }

    private void bindImage(ItemHolder holder, final Messages message, boolean mine, final int position) {
        ProgressHolder image = holder.image;
        image.imageLayout.setVisibility(View.VISIBLE);
        image.progressView.showProgress();
        // Field 0 of the detail is the image key; the image is requested at 240 by 240, with the
        // default message picture as placeholder and fallback.
        String key = CommonUtils.getFieldAt(message.getDetail(), 0);
        // Own and other rows get different callback classes, both built on the row's image holder.
        MessageAdapter.ProgressCallback callback = mine ? new ProgressHideCallback(this, image)
                : new ProgressHideListener(this, image);
        ImageLoader.getInstance().loadImageWithCallback(image.imageView, key, R.drawable.tt_default_message_image,
                240, 240, R.drawable.tt_default_message_image, R.drawable.tt_default_message_image, callback);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictures(message);
            }
        });
        // Own images and other people's images get different long-press listeners.
        if (mine) {
            holder.contentLayout.setOnLongClickListener(new MessageLongClickListener(this, message, holder.itemView, image));
        } else {
            holder.contentLayout.setOnLongClickListener(new ResendLongClickListener(this, message, holder.itemView, holder));
        }
    }

    private void bindVoice(final ItemHolder holder, final Messages message, boolean mine) {
        final VoiceItemHolder voice = holder.voice;
        // Kept on the holder so resumePlayback can find where this row's message sits in the list.
        voice.message = message;
        voice.voiceView.setVisibility(View.VISIBLE);
        // Field 3 of the detail is the length in seconds: "12" shows as 12", and an empty field
        // shows nothing.
        String seconds = CommonUtils.getFieldAt(message.getDetail(), 3);
        voice.durationView.setText(TextUtils.isEmpty(seconds) ? "" : seconds + "\"");
        // Identity with the static playingMessage chooses the glyph, so only the playing message's
        // row shows the other one.
        voice.playingView.setText(message == playingMessage ? "🔉" : "🔊");
        // The unread dot shows on the other side's voice messages whose path has no playStates
        // entry; getView has already hidden it on every other row.
        if (!mine && !playStates.containsKey(message.getExtra())) {
            voice.unreadView.setVisibility(View.VISIBLE);
        }
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(message, voice);
            }
        });
        holder.contentLayout.setOnLongClickListener(new SaveLongClickListener(this, holder.itemView, message, voice));
    }

    /** Opens the picture viewer on the pictures of this chat, at the one tapped. */
    private void showPictures(Messages tapped) {
        ArrayList<Messages> pictures = new ArrayList<Messages>();
        int position = 0;
        for (Messages message : messages) {
            if (message.getMsgType() == 2) {
                // Matched by identity; if the tapped message is not found, the viewer opens at 0.
                // Example: list [text, image A, voice, image B]; tapping B gives pictures [A, B]
                // and position 1.
                if (message == tapped) {
                    position = pictures.size();
                }
                pictures.add(message);
            }
        }
        Intent intent = new Intent(context, PicListShowActivity.class);
        // The viewer gets every picture of the chat in list order, with image type 3.
        intent.putParcelableArrayListExtra("pic_message", pictures);
        intent.putExtra("detail_image_type", 3);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- helpers

    private boolean isMine(Messages message) {
        return message.getSenderId() == ContactCache.getInstance().getLoginUserId();
    }

    /**
     * Matches the same object, or one with the same kind, seqNo, sender and time; returns the
     * first match or -1.
     */
    private int indexOf(Messages message) {
        for (int i = 0; i < messages.size(); i++) {
            Messages listed = messages.get(i);
            if (listed == message || (listed.kind == message.kind && listed.getSeqNo() == message.getSeqNo()
                    && listed.getSenderId() == message.getSenderId() && listed.getTime() == message.getTime())) {
                return i;
            }
        }
        return -1;
    }

    private Messages findByKind(int kind) {
        for (Messages message : messages) {
            if (message.kind == kind) {
                return message;
            }
        }
        return null;
    }

    private void resend(final Messages message) {
        final TTService service = serviceHelper == null ? null : serviceHelper.getIMService();
        // Without a service the message keeps its state and nothing is sent.
        if (service == null) {
            Logger2.error("MessageAdapter#resend#im service not connected");
            return;
        }
        // isRead marks a resend for TTMessageManager: the message keeps its kind and row.
        message.isRead = true;
        // 102 shows the sending spinner at once, and this redraw happens before the send thread
        // starts.
        message.setAckState(102);
        notifyDataSetChanged();
        // Sending uploads the file of an image or voice first, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                service.getMessageManager().sendMessage(message);
            }
        }).start();
    }

    private void copy(String text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("data", text));
        } catch (Exception e) {
            // Any failure, such as a missing clipboard service, is only logged.
            Logger2.error("MessageAdapter#onCopyClick#" + e.getMessage());
        }
    }

    /**
     * Clearing the field makes repeated calls do nothing.
     */
    private void dismissPopup() {
        if (filePopup != null) {
            filePopup.dismiss();
            filePopup = null;
        }
    }

    private void notifyOnUiThread() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    private static String formatTime(int seconds) {
        // 1000L makes the product a long, so times above 2,147,483 seconds do not overflow int.
        Date date = new Date(seconds * 1000L);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // Today means the same year and day of year in the default time zone; today's messages
        // show only hours and minutes, older ones also month and day.
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    private final class TextLongClickListener implements View.OnLongClickListener {
        private final Messages message;
        private final ItemHolder holder;

        TextLongClickListener(Messages message, ItemHolder holder) {
            this.message = message;
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            showMessageActions(0, holder.itemView, message, holder.contentLayout);
            // Returning true consumes the long press, so it does not also count as a click.
            return true;
        }
    }

    // ---------------------------------------------------------------- nested types

    /** Told when a message image has been loaded (or has failed), to hide its progress. */
    public interface ProgressCallback {
        void onComplete();
    }

    /** A row: its views, with the image part and the voice part. */
    static final class ItemHolder {
        final View itemView;
        final TextView timeView;
        final ImageView portrait;
        final TextView nameView;
        final ViewGroup contentLayout;
        final TextView textView;
        final ImageView failedView;
        final View sendingView;
        final ProgressHolder image;
        final VoiceItemHolder voice;

        /**
         * Each view is looked up once per inflated row and reused for every message later bound to
         * it.
         */
        ItemHolder(View view) {
            itemView = view;
            timeView = (TextView) view.findViewById(R.id.message_time);
            portrait = (ImageView) view.findViewById(R.id.user_portrait);
            nameView = (TextView) view.findViewById(R.id.message_name);
            contentLayout = (ViewGroup) view.findViewById(R.id.message_layout);
            textView = (TextView) view.findViewById(R.id.message_content);
            failedView = (ImageView) view.findViewById(R.id.message_state_failed);
            sendingView = view.findViewById(R.id.message_state_sending);
            image = new ProgressHolder(view);
            voice = new VoiceItemHolder(view);
        }
    }

    /** The image part of a row: the picture and its loading progress. */
    static final class ProgressHolder {
        final View imageLayout;
        final ImageView imageView;
        final View contentView;
        final MGProgressbar progressView;

        ProgressHolder(View view) {
            imageLayout = view.findViewById(R.id.message_image_layout);
            imageView = (ImageView) view.findViewById(R.id.message_image);
            // contentView is the same object as imageView.
            contentView = imageView;
            progressView = (MGProgressbar) view.findViewById(R.id.message_image_progress);
        }
    }

    /** The voice part of a row. */
    static final class VoiceItemHolder {
        final View itemView;
        final View voiceView;
        final TextView playingView;
        final TextView durationView;
        final View unreadView;
        /**
         * The message last bound to this row; it changes when the row is recycled.
         */
        Messages message;

        VoiceItemHolder(View view) {
            itemView = view;
            voiceView = view.findViewById(R.id.message_voice_layout);
            playingView = (TextView) view.findViewById(R.id.audio_antt_view);
            durationView = (TextView) view.findViewById(R.id.audio_duration);
            unreadView = view.findViewById(R.id.audio_unread_notify);
        }
    }

    /** One playback of a voice message, run by PlayAudioThread. */
    static final class AudioPlayTask {
        MessageAdapter adapter;
        Messages message;
        VoiceItemHolder holder;
        /**
         * Set by playVoice to true only for a first hearing of a message from the other side.
         */
        boolean autoPlay;
    }
}
