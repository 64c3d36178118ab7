/*
 * Builds ListView rows for a mixed contact list holding String section titles, ChatSession entries
 * shown as friend rows, Users contacts and GroupInfo groups. Callers fill it with clear followed
 * by addItems, which appends and notifies. getItemViewType maps each entry's class to one of four
 * row kinds, and getView inflates or recycles the matching layout with its holder kept as the
 * view's tag. Contact and group rows share one layout and ContactAdapter's holder, and resolve a
 * city name through CityCache and an avatar through ToastUtil.displayAvatar. Binding errors are
 * swallowed, and the row is returned as far as it was built.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconTextView;
import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.entity.GroupInfo;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

import java.util.ArrayList;

public final class ContactListAdapter3 extends BaseAdapter {
    public final int TYPE_TITLE = 0;
    public final int TYPE_FRIEND = 1;
    public final int TYPE_CONTACT = 2;
    public final int TYPE_GROUP = 3;
    /**
     * Matches the four kinds getItemViewType returns; entries of any other class get -1.
     */
    private final int TYPE_COUNT = 4;
    /**
     * Owned by the adapter. addItems copies the references from the caller's list into this one
     * instead of keeping the caller's list.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    private LayoutInflater inflater = null;
    private Context context;

    public ContactListAdapter3(Context context) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Empties the list without notifying, so the list view sees the change only at the next
     * notify, normally the one from a following addItems call.
     */
    public final void clear() {
        this.items.clear();
    }

    /**
     * Appends in the given order after any existing entries and keeps duplicates, then triggers a
     * rebind.
     */
    public final void addItems(ArrayList<Object> objs) {
        this.items.addAll(objs);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check: an out-of-range position makes items.get throw
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Classes are tested in order, so each entry gets exactly one kind. Entries of any other
        // class get -1, which matches no branch in getView.
        Object obj = items.get(position);

        int type;
        if (obj instanceof String) {
            type = TYPE_TITLE;
        } else if (obj instanceof ChatSession) {
            type = TYPE_FRIEND;
        } else if (obj instanceof Users) {
            type = TYPE_CONTACT;
        } else if (obj instanceof GroupInfo) {
            type = TYPE_GROUP;
        } else {
            return -1;
        }

        return type;
    }

    public final class FriendViewHolder {
        public ImageView portrait;
        public TextView title;
        public TextView body;
        public TextView count;
    }

    public final class TitleViewHolder {
        public TextView title;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is one branch per kind. Each branch reuses the holder stored as the tag when
        // ListView passes a recycled row of the same kind.
        int type = getItemViewType(position);

        try {
            if (type == TYPE_TITLE) {
                TitleViewHolder holder = null;
                String strObj = (String) items.get(position);
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.tt_item_title, null);
                    if (convertView != null) {
                        holder = new TitleViewHolder();
                        holder.title = (TextView) convertView.findViewById(R.id.tt_tv_title);
                        convertView.setTag(holder);
                    }
                } else {
                    holder = (TitleViewHolder) convertView.getTag();
                }
                // Title rows show the String entry as it is.
                holder.title.setText(strObj);
            } else if (type == TYPE_FRIEND) {
                FriendViewHolder holder = null;
                // If inflater is null, holder stays null and the first use below throws into the
                // catch block.
                if (convertView == null && inflater != null) {
                    convertView = inflater.inflate(R.layout.tt_item_friend_top, null);

                    if (convertView != null) {
                        holder = new FriendViewHolder();
                        holder.portrait = (ImageView) convertView.findViewById(R.id.tt_contact_portrait);
                        holder.title = (TextView) convertView.findViewById(R.id.tt_friend_title);
                        holder.body = (TextView) convertView.findViewById(R.id.tt_message_body);
                        holder.count = (TextView) convertView.findViewById(R.id.tt_friend_count_notify);
                        convertView.setTag(holder);
                    }
                } else {
                    holder = (FriendViewHolder) convertView.getTag();
                }

                String name = "";
                int unreadMessageCount = 0;

                int portraitId = 0;
                // The defaults stay in force past the end of the list: an empty name, no badge and
                // resource id 0.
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

                    unreadMessageCount = messageItem.getUnreadCount();

                    String portraitUrl = messageItem.getAvatar();
                    int sessionType = messageItem.getType();

                    // The portrait comes from the session's flags field, applied below as a
                    // drawable resource id, and not from the avatar URL.
                    portraitId = messageItem.flags;
                }

                // Unlike ChatListAdapter there is no 99+ cap, so a count of 150 shows as "150".
                // Zero or less hides the badge.
                if (unreadMessageCount > 0) {
                    holder.count.setText(String.valueOf(unreadMessageCount));
                    holder.count.setVisibility(View.VISIBLE);
                } else {
                    holder.count.setVisibility(View.GONE);
                }

                holder.portrait.setImageResource(portraitId);
                holder.title.setText(name);
                // The body is always cleared, so a recycled row keeps no earlier text.
                holder.body.setText("");

            } else if (type == TYPE_CONTACT) {
                Users user = (Users) items.get(position);
                ContactAdapter.ContactHolder holder;

                if (convertView == null) {
                    holder = new ContactAdapter.ContactHolder();
                    // Contact and group rows share the tt_item_contact layout and ContactAdapter's
                    // ContactHolder. This branch uses LayoutInflater.from(context) and does not
                    // check the inflater field.
                    convertView = LayoutInflater.from(context).inflate(R.layout.tt_item_contact, null);
                    holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.contact_item_title);
                    holder.categoryTitle = (TextView) convertView.findViewById(R.id.contact_category_title);
                    holder.positionView = (TextView) convertView.findViewById(R.id.contact_item_position);
                    holder.portrait = (ImageView) convertView.findViewById(R.id.contact_portrait);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                    convertView.setTag(holder);
                } else {
                    holder = (ContactAdapter.ContactHolder) convertView.getTag();
                }

                // The layout's category header is hidden. positionView shows the city name that
                // CityCache derives from the user's location, with a single space passed as the
                // second argument.
                holder.categoryTitle.setVisibility(View.GONE);
                CityCache.getInstance();
                String userPhone = CityCache.getCityName(user.getLocation()," ");
                holder.positionView.setText(userPhone);
                String userName = user.getName();
                holder.nameView.setText(userName);
                // The user's remark is the avatar source handed to displayAvatar with type 0;
                // group rows pass 1.
                String avaterImg = user.getRemark();

                holder.portrait.setVisibility(View.VISIBLE);
                ToastUtil.displayAvatar(holder.portrait,avaterImg,0);
            } else if (type == TYPE_GROUP) {
                GroupInfo groupInfo = (GroupInfo) items.get(position);
                ContactAdapter.ContactHolder holder;

                if (convertView == null) {
                    holder = new ContactAdapter.ContactHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.tt_item_contact, null);
                    holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.contact_item_title);
                    holder.categoryTitle = (TextView) convertView.findViewById(R.id.contact_category_title);
                    holder.positionView = (TextView) convertView.findViewById(R.id.contact_item_position);
                    holder.portrait = (ImageView) convertView.findViewById(R.id.contact_portrait);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                    convertView.setTag(holder);
                } else {
                    holder = (ContactAdapter.ContactHolder) convertView.getTag();
                }

                // Groups look up the city from their remark field, with "·" as the second
                // argument, and take the avatar from getAvatar.
                holder.categoryTitle.setVisibility(View.GONE);
                CityCache.getInstance();
                String userPhone = CityCache.getCityName(groupInfo.getRemark(), "·");
                holder.positionView.setText(userPhone);
                String userName = groupInfo.getName();
                holder.nameView.setText(userName);
                String avaterImg = groupInfo.getAvatar();

                holder.portrait.setVisibility(View.VISIBLE);
                ToastUtil.displayAvatar(holder.portrait, avaterImg, 1);
            }

            return convertView;
        } catch (Exception e) {

        }
        // Any exception thrown while binding is swallowed without logging. The row comes back as
        // far as it was built, which may be a recycled view still showing an earlier entry, or
        // null.
        return convertView;
    }

}
