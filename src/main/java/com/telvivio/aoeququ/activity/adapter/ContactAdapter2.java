/*
 * Binds two kinds of entries into one list: ListItem entries, shown as an SMS invite or an add
 * button, and ContactInfo entries, shown with an agree button. Each row's button gets its label,
 * look and click listener from the entry's state, and each listener holds this adapter and the row
 * position. Those listeners change entries in items in place and post to the shared handler, so
 * items, the handler and the bound positions are state shared between this adapter and its
 * listeners.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconTextView;
import com.telvivio.aoeququ.entity.ContactInfo;
import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTService;
import com.telvivio.aoeququ.util.CommonUtils;
import com.telvivio.aoeququ.util.Logger2;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class ContactAdapter2 extends BaseAdapter {
    Context context;
    /**
     * Shared by every getView call and reset at its start, so it only holds the holder of the row
     * being bound.
     */
    ContactViewHolder viewHolder;
    Handler handler;
    private LayoutInflater inflater = null;
    /**
     * Listeners read this field when clicked, not when bound, so after setData they act on the new
     * list at their old position.
     */
    List<Object> items = new ArrayList<Object>();
    TTService service;

    public ContactAdapter2(Context context, TTService service, Handler handleer) {

        this.context = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.service = service;
        this.handler = handleer;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show in this
     * adapter.
     */
    public final void setData(ArrayList<Object> itemss) {
        items = itemss;
        super.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        if (position >= items.size() || position < 0)
            return null;
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Logger2.info("get_phone_contact", "start getview from adapter"+position);
        View view = null;
        try {
            viewHolder = null;
            // With no recycled view the row is inflated and its holder built; otherwise the holder
            // stored as the recycled view's tag is reused.
            if (convertView == null&&inflater!=null) {
                view = inflater.inflate(R.layout.tt_item_contact_add, null);
                if (view != null) {
                    viewHolder = new ContactViewHolder();
                    viewHolder.avatar = (ImageView) view
                            .findViewById(R.id.tt_add_contact_portrait);
                    viewHolder.title = (EmojiconTextView) view
                            .findViewById(R.id.tt_friend_title);
                    viewHolder.body = (EmojiconTextView) view
                            .findViewById(R.id.tt_message_body);
                    viewHolder.button = (Button) view
                            .findViewById(R.id.tt_btn_contact);
                    view.setTag(viewHolder);
                }
            } else {
                viewHolder = (ContactViewHolder) convertView.getTag();
                view = convertView;
            }
            // This lookup has no bounds check. An out-of-range position throws, is caught below,
            // and yields the row as it stands.
            Object item = items.get(position);
            if (item instanceof ListItem) {
                final ListItem contact = (ListItem) item;
                // A ListItem with no avatar url becomes an invite row: title and body show summary
                // and title, the avatar is hidden, and the button opens an SMS addressed to
                // contact.title.
                if (TextUtils.isEmpty(contact.url)) {
                    viewHolder.title.setText(contact.summary);
                    viewHolder.body.setText(contact.title);
                    viewHolder.button.setText("邀请");
                    viewHolder.button
                            .setBackgroundResource(R.drawable.tt_item_button);
                    viewHolder.button
                            .setOnClickListener(new SmsInviteListener(this, contact));
                    viewHolder.avatar.setVisibility(View.INVISIBLE);
                } else {
                    ToastUtil.displayAvatar(viewHolder.avatar,contact.url, 0);
                    // Type 1 shows the add button; any other type, such as the 2 that
                    // AddFriendAuthCallback sets, shows the pending label.
                    if (contact.type == 1) {
                        viewHolder.button.setText("添加");
                        viewHolder.button
                                .setBackgroundResource(R.drawable.tt_item_button);
                        viewHolder.button.setTextColor(context.getResources()
                                .getColor(R.color.green_c1));

                        viewHolder.button
                                .setOnClickListener(new AddFriendListener(this, contact, position));

                    } else {
                        viewHolder.button.setText("待验证");
                        viewHolder.button
                                .setBackgroundResource(R.drawable.tt_item_button_press);
                        viewHolder.button.setTextColor(0xff666666);
                        viewHolder.button.setEnabled(true);
                    }
                    viewHolder.title.setText(contact.detail);

                    // The label is built by CommonUtils from summary; the raw summary is shown
                    // only in invite rows.
                    viewHolder.body.setText(CommonUtils.getContactFriendLabel(contact.summary));
                }
            } else if (item instanceof ContactInfo) {
                final ContactInfo contact = (ContactInfo) item;
                ToastUtil.displayAvatar(viewHolder.avatar,contact.avatar, 0);
                // The body is HTML built by CommonUtils from the contact and rendered through
                // Html.fromHtml.
                viewHolder.body
                        .setText(Html
                                .fromHtml(CommonUtils.getGroupJoinHtml(contact)));
                // A non-empty address is shown after a grey prefix label; otherwise the title
                // falls back to the contact's name.
                if (TextUtils.isEmpty(contact.address)) {
                    viewHolder.title.setText(contact.name);
                } else {
                    viewHolder.title.setText(Html.fromHtml("<font color='#999999'>验证信息："+"</font>"+contact.address));
                }
                viewHolder.title.setTextSize(13);
                // Gender 1, which AddFriendResultCallback sets after a matching reply, shows the
                // added label and clears the listener so clicks do nothing.
                if (contact.gender == 1) {
                    viewHolder.button.setText("已添加");
                    viewHolder.button
                            .setBackgroundResource(R.drawable.tt_item_button_press);
                    viewHolder.button.setTextColor(0xff666666);
                    viewHolder.button.setEnabled(true);
                    viewHolder.button.setOnClickListener(null);
                } else {

                    viewHolder.button.setText("同意");
                    viewHolder.button
                            .setBackgroundResource(R.drawable.tt_item_button);
                    viewHolder.button.setTextColor(context.getResources()
                            .getColor(R.color.green_c1));

                    // The listener keeps this position, which must still index this entry when its
                    // reply arrives.
                    viewHolder.button.setOnClickListener(
                            new AgreeClickListener(this, contact, position));
                }
            }
            return view;
        } catch (Exception e) {
            // Any binding failure is reported and logged, and the method then returns the row.
            StatService.reportException(context, e);
            Logger2.error("chatAdapter#" + Log.getStackTraceString(e));
        }
        return view;
    }
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    public final class ContactViewHolder {

        public ImageView avatar;
        public EmojiconTextView title;
        public EmojiconTextView body;
        public Button button;
    }
}
