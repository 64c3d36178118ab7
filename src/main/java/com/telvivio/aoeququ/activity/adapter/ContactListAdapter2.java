/*
 * Binds a mixed list to a list view: String entries become section titles, and ListItem entries
 * become either app contacts with an add button or phone contacts with an SMS invite button.
 * getItemViewType picks the row kind from the entry's class and its count field, and getView
 * inflates or reuses the matching layout and view holder. The button listeners keep a reference to
 * this adapter. AddContactAuthCallback reads items and context directly, changes a row's type in
 * place and asks for a redraw.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.entity.ListItem;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.CommonUtils;

import java.util.ArrayList;

public final class ContactListAdapter2 extends BaseAdapter {
    /**
     * Shared with the caller and with AddContactAuthCallback, which changes entries in place; it
     * holds String and ListItem objects.
     */
    ArrayList<Object> items;
    Context context;
    
    /**
     * Row kinds returned by getItemViewType; the list view needs them to lie between 0 and
     * getViewTypeCount()-1 for recycling to work.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_ADD = 1;
    private final int TYPE_PHONE = 2;
    private final int TYPE_OTHER = 3;
    
    private LayoutInflater inflater = null;

    public final class ContactAddHolder {
        public ImageView avatar;
        public TextView title;
        public TextView message;
        public Button button;
    }

    public final class TitleHolder {
        public TextView titleView;
    }
    
    public final class PhoneContactHolder {
        public TextView name;
        public TextView phone;
        public Button inviteButton;
    }

    /**
     * The inflater is fetched once here; getView checks it for null before inflating contact rows.
     */
    public ContactListAdapter2(Context context, ArrayList<Object> items) {
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public final long getItemId(int arg0) {
        // Every row reports id 0, so rows can't be told apart by id.
        return 0;
    }

    /**
     * A ListItem with count 0 is a phone contact and any other count is an app contact. For
     * example, count 0 gives TYPE_PHONE (2) and count 5 gives TYPE_ADD (1). Any other object gives
     * -1, which matches no branch in getView.
     */
    @Override
    public final int getItemViewType(int position) {
        Object obj = this.items.get(position);
        
        if(obj instanceof String) {
            return TYPE_TITLE;
        } else if(obj instanceof ListItem) {
            ListItem item = (ListItem)obj;
            if(item.count == 0){
                return TYPE_PHONE;
            }else{
                return TYPE_ADD;
            }
            
        } else {
            return -1;
        }
    }
    
    @Override
    public final int getViewTypeCount() {
        // Must equal the number of distinct non-negative values from getItemViewType, here 0, 1
        // and 2.
        return 3;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(final int position, View convertView, final ViewGroup arg2) {
        // Exceptions thrown while binding are caught and dropped, and the view is returned as far
        // as it was filled.
        try{
            TitleHolder titleHolder = null;
            ContactAddHolder contactAddHolder = null;
            PhoneContactHolder phoneContactHolder = null;
            // The type chooses both the layout and the holder class. The list view only hands back
            // a convertView built for the same type, so the getTag casts below match.
            final int type = this.getItemViewType(position);
            if(type == TYPE_TITLE){
                String item = (String) this.items.get(position);
                if(convertView == null){
                    convertView = this.inflater.inflate(R.layout.tt_item_title, null);
                    // A holder is created only when inflation returned a view; otherwise
                    // titleHolder stays null and the setText below throws into the catch.
                    if(convertView != null){
                        titleHolder = new TitleHolder();
                        titleHolder.titleView = (TextView)convertView.findViewById(R.id.tt_tv_title);
                        convertView.setTag(titleHolder);
                    }
                   
                }else{
                    titleHolder = (TitleHolder) convertView.getTag();
                }

                titleHolder.titleView.setText(item);
            }else if(type == TYPE_ADD){
                final ListItem contact = (ListItem) this.items.get(position);
                // The inflater is also checked here; if it is null, the else branch reads the tag
                // from the given convertView.
                if(convertView == null && this.inflater != null){
                    convertView = this.inflater.inflate(R.layout.tt_item_contact_add, null);
                    
                    if(convertView != null){
                        contactAddHolder = new ContactAddHolder();
                        
                        contactAddHolder.avatar = (ImageView) convertView.findViewById(R.id.tt_add_contact_portrait);
                        contactAddHolder.title = (TextView) convertView.findViewById(R.id.tt_friend_title);
                        contactAddHolder.message = (TextView) convertView.findViewById(R.id.tt_message_body);
                        contactAddHolder.button = (Button) convertView.findViewById(R.id.tt_btn_contact);
                        
                        convertView.setTag(contactAddHolder);
                    }
                    
                }else{
                    contactAddHolder = (ContactAddHolder) convertView.getTag();
                }
                
                ToastUtil.displayAvatar(contactAddHolder.avatar, contact.url, 0);

                // Type 1 means no request has been sent yet, so the button opens the auth dialog.
                // Any other type, such as 3 set by AddContactAuthCallback, shows the pending label
                // with no listener.
                if(contact.type == 1){
                    contactAddHolder.button.setText("添加");
                    contactAddHolder.button.setBackgroundResource(R.drawable.tt_item_button);
                    // The listener captures this row's position so the callback updates the right
                    // entry in items.
                    contactAddHolder.button.setOnClickListener(new AddContactClickListener(this, contact, position));
                }else{
                    contactAddHolder.button.setText("待验证");
                    contactAddHolder.button.setBackgroundResource(R.drawable.tt_item_button_press);
                    // 0xff666666 is an opaque grey in ARGB.
                    contactAddHolder.button.setTextColor(0xff666666);
                    contactAddHolder.button.setEnabled(true);
                    contactAddHolder.button.setOnClickListener(null);
                }
                
                contactAddHolder.title.setText(contact.detail);
                contactAddHolder.message.setText(CommonUtils.getContactFriendLabel(contact.summary));
                
            }else if(type == TYPE_PHONE) {
                final ListItem contact = (ListItem) this.items.get(position);
                if(convertView == null && this.inflater != null){
                    convertView = this.inflater.inflate(R.layout.tt_item_phone_contact, null);
                    
                    if(convertView != null){
                        phoneContactHolder = new PhoneContactHolder();
                        
                        phoneContactHolder.name = (TextView) convertView.findViewById(R.id.tt_friend_name);
                        phoneContactHolder.phone = (TextView) convertView.findViewById(R.id.tt_friend_phone);
                        phoneContactHolder.inviteButton = (Button) convertView.findViewById(R.id.tt_btn_invite);
                        
                        convertView.setTag(phoneContactHolder);
                    }
                    
                }else{
                    phoneContactHolder = (PhoneContactHolder) convertView.getTag();
                }
                
                // For phone contacts, summary holds the name and title holds the number, which
                // InviteSmsClickListener also uses as the SMS recipient.
                phoneContactHolder.name.setText(contact.summary);
                phoneContactHolder.phone.setText(contact.title);
                phoneContactHolder.inviteButton.setText("邀请");

                // A new listener is set on each bind, so a recycled button sends to the contact
                // shown now.
                phoneContactHolder.inviteButton.setOnClickListener(new InviteSmsClickListener(this, contact));
            }
        }catch (Exception e) {
        }
        
        // For type -1, or when the inflater is null and no view was given, convertView comes back
        // exactly as passed in.
        return convertView;
    }
}
