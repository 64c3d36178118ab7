/*
 * Feeds a ListView with a mixed list: ChatSession entries become chat rows, ImageInfo entries
 * become notice rows and String entries become split rows. setItems swaps in the backing list and
 * notifies the list view. The list view then calls getItemViewType to pick the row kind and
 * getView to build or recycle that kind's layout. Each kind keeps its child views in a holder
 * stored as the view's tag, so recycled rows skip the findViewById lookups. Errors while binding
 * are reported to the Tencent stats service and logged, and the row then comes back null.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconTextView;
import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.entity.ImageInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.DateFormatter;
import com.telvivio.aoeququ.util.Logger2;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Suppresses the lint check on resource ids used as colors; the class keeps one backing list and
 * one inflater shared by every row it builds.
 */
@SuppressLint("ResourceAsColor")
public final class ChatListAdapter extends BaseAdapter {
    /**
     * Row kinds returned by getItemViewType; ListView hands getView only recycled rows of the same
     * kind, which is what makes the holder casts below line up.
     */
    public final int TYPE_NOTICE = 0;
    public final int TYPE_CHAT = 1;
    public final int TYPE_SPLIT = 2;
    public final int TYPE_EXTRA = 3;
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Holds ChatSession, ImageInfo and String entries. setItems stores the caller's list itself,
     * so later changes to that list show after the next notify.
     */
    private List<Object> items = new ArrayList<Object>();

    public ChatListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and asks attached list views to rebind. The list must not be null,
     * or getCount throws.
     */
    public final void setItems(List<Object> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Negative or past-the-end positions yield null instead of throwing, so any index can be
     * probed.
     */
    public Object getItem(int position) {
        if (position >= items.size() || position < 0) {
            return null;
        }

        return items.get(position);
    }

    /**
     * The position doubles as the id, so an id names a slot rather than a particular session once
     * setItems swaps the list.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // There is no bounds check here, so position must be a valid index or items.get throws.
        // Entries of any other class fall through to -1.
        Object itemObject = items.get(position);
        if (itemObject instanceof ChatSession) {
            return TYPE_CHAT;
        } else if (itemObject instanceof ImageInfo) {
            return TYPE_NOTICE;
        } else if (itemObject instanceof String) {
            return TYPE_SPLIT;
        }
        return -1;
    }

    public final class NoticeViewHolder {
        public ImageView portrait;
        public TextView title;
        public TextView body;
        public TextView count;
    }

    public final class ChatViewHolder {
        public ImageView portrait;
        public EmojiconTextView title;
        public EmojiconTextView body;
        public TextView time;
        public TextView count;
    }

    public final class SplitViewHolder {
        public TextView title;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type;
        // The view type picks the branch. Each branch either inflates its layout and stores a new
        // holder as the tag, or reads back the holder of the recycled row it was given.
        type = getItemViewType(position);
        try {
            if (type == TYPE_CHAT) {
                ChatViewHolder holder = null;
                // If inflater is null, no layout is built and holder stays null, so the first
                // holder access below throws and ends in the catch block.
                if (convertView == null && inflater != null) {
                    convertView = inflater.inflate(R.layout.tt_item_chat, null);

                    if (convertView != null) {
                        holder = new ChatViewHolder();
                        holder.portrait = (ImageView) convertView.findViewById(R.id.contact_portrait);
                        holder.title = (EmojiconTextView) convertView.findViewById(R.id.shop_name);
                        holder.body = (EmojiconTextView) convertView.findViewById(R.id.message_body);
                        holder.time = (TextView) convertView.findViewById(R.id.message_time);
                        holder.count =  (TextView) convertView.findViewById(R.id.message_count_notify);
                        convertView.setTag(holder);
                    }
                } else {
                    holder = (ChatViewHolder) convertView.getTag();
                }

                String subTitle = "";
                String name = "";
                String portraitUrl = null;
                String timeStr = "";
                int unreadMessageCount = 0;
                int sessionType = 0;
                // The defaults above stay in force when position is past the end, which gives a
                // blank row.
                if (position < items.size()) {
                    ChatSession messageItem = (ChatSession) items.get(position);
                    // The name falls back to the target id as text when the session key is null or
                    // empty.
                    if (!TextUtils.isEmpty(messageItem.getSessionKey())) {
                        name = messageItem.getSessionKey();
                    } else if (!TextUtils.isEmpty(messageItem.getSessionKey())) {
                        name = messageItem.getSessionKey();
                    } else {
                        name = messageItem.getTargetId() + "";
                    }

                    subTitle = messageItem.getTitle();

                    // A zero value leaves the time blank. Otherwise it is taken as seconds and
                    // scaled to milliseconds before formatting, e.g. 60 becomes new Date(60000).
                    if (messageItem.getMentionCount() == 0) {
                        timeStr = "";
                    } else {
                        long lastovertime = messageItem.getMentionCount();
                        Date lsatonlineDate = new Date(lastovertime * 1000);
                        timeStr = DateFormatter.formatWeekRelative(lsatonlineDate);
                    }

                    unreadMessageCount = messageItem.getUnreadCount();

                    portraitUrl = messageItem.getAvatar();
                    sessionType = messageItem.getType();
                }

                // The badge shows the exact count up to 99 and caps anything higher, e.g. 7 shows
                // "7" and 150 shows "99+". Zero or less hides it.
                if (unreadMessageCount > 0) {
                    String count = String.valueOf(unreadMessageCount);
                    if (unreadMessageCount > 99) {
                        count = "99+";
                    }

                    holder.count.setVisibility(View.VISIBLE);
                    holder.count.setText(count);
                } else {
                    holder.count.setVisibility(View.GONE);
                }

                // The session type goes along with the avatar URL, which is still null if the
                // position was past the end.
                ToastUtil.displayAvatar(holder.portrait,portraitUrl,sessionType);
                holder.title.setText(name);
                holder.body.setText(subTitle);
                holder.time.setText(timeStr);
                return convertView;
            } else if (type == TYPE_NOTICE) {
                NoticeViewHolder holder = null;
                if (convertView == null && inflater != null) {
                    convertView = inflater.inflate(R.layout.tt_item_server_notice, null);

                    if (convertView != null) {
                        holder = new NoticeViewHolder();
                        holder.portrait = (ImageView) convertView.findViewById(R.id.tt_server_portrait);
                        holder.title = (TextView) convertView.findViewById(R.id.tt_server_title);
                        holder.count = (TextView) convertView.findViewById(R.id.tt_server_count_notify);
                        holder.body = (TextView) convertView.findViewById(R.id.tt_server_body);
                        convertView.setTag(holder);
                    }
                } else {
                    holder = (NoticeViewHolder) convertView.getTag();
                }

                if (position < items.size()) {
                    // Notice rows reuse ImageInfo fields. height is applied as a drawable resource
                    // id, path as the title, thumbPath as the body and width as the badge count.
                    ImageInfo messageItem = (ImageInfo) items.get(position);

                    holder.portrait.setImageResource(messageItem.height);
                    holder.title.setText(messageItem.path);
                    holder.body.setText(messageItem.thumbPath);
                    // A width of zero or less hides the badge instead of showing "0".
                    if (messageItem.width > 0) {
                        holder.count.setText(String.valueOf(messageItem.width));
                        holder.count.setVisibility(View.VISIBLE);
                    } else {
                        holder.count.setVisibility(View.GONE);
                    }
                }
                return convertView;
            } else if (type == TYPE_SPLIT) {
                // Split rows are inflated and tagged, but no text is set on the title, so only the
                // layout's own content is shown.
                SplitViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.tt_item_split, null);

                    if (convertView != null) {
                        holder = new SplitViewHolder();
                        holder.title = (TextView) convertView.findViewById(R.id.tt_tv_title);
                        convertView.setTag(holder);
                    }
                } else {
                    holder = (SplitViewHolder) convertView.getTag();
                }
                return convertView;
            }
        } catch (Exception e) {
            StatService.reportException(context, e);
            Logger2.error("chatAdapter#" + e.getStackTrace().toString());
        }

        // Also reached for any type other than chat, notice or split, such as -1.
        return null;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
