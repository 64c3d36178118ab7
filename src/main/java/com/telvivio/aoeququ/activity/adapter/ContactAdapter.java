/*
 * Shows a list of GroupMember entries, one row per member, using a single row layout. The list is
 * kept by reference, so changes made to it by the owner appear after notifyDataSetChanged. Each
 * row shows a name, a place string looked up in CityCache and an avatar, and the layout's category
 * header is always hidden.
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
import com.telvivio.aoeququ.cache.CityCache;
import com.telvivio.aoeququ.entity.GroupMember;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

import java.util.List;

public final class ContactAdapter extends BaseAdapter {
    private List<GroupMember> contacts;
    private LayoutInflater inflater = null;
    private Context context;

    @SuppressLint("UseSparseArrays")
    public ContactAdapter(List<GroupMember> group, Context context) {
        this.context = context;
        this.contacts = group;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactHolder holder;

        // An exception while binding is caught and dropped, and convertView is returned as it
        // stands at that point.
        try {
            // A new row looks up its child views once and stores them in a ContactHolder tag. A
            // recycled row reuses that tag instead of searching its layout again.
            if (convertView == null) {
                holder = new ContactHolder();
                convertView = inflater.inflate(R.layout.tt_item_contact, null);
                holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.contact_item_title);
                holder.categoryTitle = (TextView) convertView.findViewById(R.id.contact_category_title);
                holder.positionView = (TextView) convertView.findViewById(R.id.contact_item_position);
                holder.portrait = (ImageView) convertView.findViewById(R.id.contact_portrait);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                convertView.setTag(holder);
            } else {
                holder = (ContactHolder) convertView.getTag();
            }

            GroupMember item = contacts.get(position);
            holder.categoryTitle.setVisibility(View.GONE);
            // The place text is looked up in CityCache by getAvatarUrl, with a middle dot as the
            // separator.
            String pos = CityCache.getInstance().getCityName(item.getAvatarUrl(), "·");
            holder.positionView.setText(pos);
            // A member with a null or empty nickname is shown by its role number instead. For
            // example, role 123 displays "123".
            if (TextUtils.isEmpty(item.getNickname())) {
                holder.nameView.setText(String.valueOf(item.getRole()));
            } else {
                holder.nameView.setText(item.getNickname());
            }
            // Role 88888 hides the place text but keeps its space in the row. Visibility is set in
            // both branches so that a recycled row never keeps the previous member's state.
            if (item.getRole() == 88888) {
                holder.positionView.setVisibility(View.INVISIBLE);
            } else {
                holder.positionView.setVisibility(View.VISIBLE);
            }

            holder.portrait.setVisibility(View.VISIBLE);
            ToastUtil.displayAvatar(holder.portrait, item.getSign(), 0);
        } catch (Exception e) {
        }

        return convertView;
    }

    public static final class ContactHolder {
        EmojiconTextView nameView;
        TextView positionView;
        TextView categoryTitle;
        ImageView portrait;
        public CheckBox checkBox;
    }
}
