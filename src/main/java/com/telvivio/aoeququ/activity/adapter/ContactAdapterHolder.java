/*
 * Turns the added sections into one run of ListView positions. getCount adds up the item counts.
 * getItem walks the sections, subtracting each size until the position falls inside one. getView
 * binds that item into a recycled contact row. Sections appear in the order addAdapter was called,
 * and neither clear nor addAdapter redraws, so callers notify the list themselves afterwards.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.telvivio.aoeququ.entity.BaseListModel;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One list over several sections (BaseListModel), shown one after another. Each item is a
 * ChatSession shown as a contact row with its name and portrait.
 */
public class ContactAdapterHolder extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * List order is display order; a section whose items list is null counts as empty instead of
     * being read.
     */
    private final List<BaseListModel> sections = new ArrayList<BaseListModel>();

    public ContactAdapterHolder(Activity activity) {
        // The inflater comes from the activity, so rows take the activity's theme.
        inflater = LayoutInflater.from(activity);
    }

    public void clear() {
        // Nothing is redrawn here; the caller must call notifyDataSetChanged.
        sections.clear();
    }

    public void addAdapter(BaseListModel section) {
        sections.add(section);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (BaseListModel section : sections) {
            // Null item lists add 0, matching how getItem skips them.
            count += section.items == null ? 0 : section.items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (BaseListModel section : sections) {
            int size = section.items == null ? 0 : section.items.size();
            // Example with sections of sizes 2 and 3: position 3 is not below 2, becomes 1, and
            // returns the second item of the second section.
            if (position < size) {
                return section.items.get(position);
            }
            position -= size;
        }
        // Reached when the position is not below the summed item count.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the flattened position, so it changes whenever sections are added or cleared.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactAdapter.ContactHolder holder;
        // A new row looks up its views once and keeps them as its tag; a recycled row reuses them.
        if (convertView == null) {
            holder = new ContactAdapter.ContactHolder();
            convertView = inflater.inflate(R.layout.tt_item_contact, null);
            holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.contact_item_title);
            holder.categoryTitle = (TextView) convertView.findViewById(R.id.contact_category_title);
            holder.positionView = (TextView) convertView.findViewById(R.id.contact_item_position);
            holder.portrait = (ImageView) convertView.findViewById(R.id.contact_portrait);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ContactAdapter.ContactHolder) convertView.getTag();
        }
        // The shared contact layout's category title, position text and checkbox are hidden on
        // every bind, so this list shows only a name and a portrait.
        holder.categoryTitle.setVisibility(View.GONE);
        holder.positionView.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);
        Object item = getItem(position);
        // An item of any other type leaves the name and portrait the recycled row already had.
        if (item instanceof ChatSession) {
            ChatSession session = (ChatSession) item;
            // The session key is the text shown as the name.
            holder.nameView.setText(session.getSessionKey());
            ToastUtil.displayAvatar(holder.portrait, session.getAvatar(), 0);
        }
        return convertView;
    }
}
