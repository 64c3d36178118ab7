/*
 * Shows the logged-in user's friend list, built from the users map in the contact cache. When the
 * list is empty a placeholder image appears, and otherwise the title carries the count. All setup
 * runs once in onCreate: it wires the list and adapter, refreshes the phone-contact badge from
 * preferences, copies the cached users into items and fills in the header. Clicks go to separate
 * listener classes that each receive this activity.
 */
package com.telvivio.aoeququ.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.ContactListAdapter3;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MyFriendActivity extends BaseActivity {

    private View header = null;
    private View backButton = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;

    private ListView listView = null;
    private ImageView noGroupImage = null;

    /**
     * Rows handed to the adapter; filled only in onCreate from the cached users, and null entries
     * are skipped.
     */
    ArrayList<Object> items = new ArrayList<Object>();
    ContactListAdapter3 friendAdapter;

    private View phoneContactButton = null;
    private TextView newPhoneCountText = null;

    /**
     * Number of non-null users added to items, so it equals items.size() once onCreate has run; it
     * drives the title suffix.
     */
    private int count = 0;

    @Override
    public void onIMServiceConnected() {

    }

    /**
     * Shows the pending phone-contact count stored in preferences as a badge, so a stored 5 shows
     * "5", while zero or a negative value hides it. newPhoneCountText must already be bound, which
     * onCreate does just before calling this.
     */
    protected final void updateNewPhoneCount() {
        if (PrefsHelper.getPhoneContactCnt(this) > 0) {
            newPhoneCountText.setVisibility(View.VISIBLE);
            newPhoneCountText.setText(PrefsHelper.getPhoneContactCnt(this) + "");
        } else {
            newPhoneCountText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initHandler() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_groupmember);

        listView = (ListView) findViewById(R.id.tt_groupmember_list);
        friendAdapter = new ContactListAdapter3(MyFriendActivity.this);
        // items is still empty here; it is filled further down.
        friendAdapter.addItems(items);
        listView.setAdapter(friendAdapter);
        listView.setOnItemClickListener(new MyFriendItemClickListener(MyFriendActivity.this));

        phoneContactButton = findViewById(R.id.openMyPhoneContactPage);
        phoneContactButton.setOnClickListener(new MyFriendContactClickListener(this));
        newPhoneCountText = (TextView) findViewById(R.id.tt_my_new_phone_contect_cnt);
        updateNewPhoneCount();

        // Rows appear in the key iteration order of the map returned by the cache.
        Map<Integer, Users> users = ContactCache.getInstance().getUsers();
        if (!users.isEmpty()) {
            Iterator iter = users.keySet().iterator();
            while (iter.hasNext()) {
                Integer key = (Integer) iter.next();
                Users val = users.get(key);
                if (val != null) {
                    items.add(val);
                    count++;
                }
            }
        }
        // Resets the adapter and gives it the filled list, so it matches items after the loop.
        friendAdapter.clear();
        friendAdapter.addItems(items);

        noGroupImage = (ImageView) findViewById(R.id.no_group_image);
        // The placeholder shows only when no non-null user was found.
        if (items.isEmpty()) {
            noGroupImage.setVisibility(View.VISIBLE);
        } else {
            noGroupImage.setVisibility(View.GONE);
        }
        noGroupImage.setImageResource(R.drawable.tt_no_friend);

        header = findViewById(R.id.tt_groupmember_header);
        backText = (TextView) header.findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.top_left_back);

        backButton = header.findViewById(R.id.tt_register_header_back);
        backButton.setOnClickListener(new MyFriendFinishListener(this));

        titleText = (TextView) header.findViewById(R.id.tt_register_header_title);
        // With 3 friends the title reads the my_friend string followed by "(3)"; with none it is
        // the bare string.
        if (count > 0) {
            titleText.setText(getResources().getString(R.string.my_friend) + "(" + count + ")");
        } else {
            titleText.setText(R.string.my_friend);
        }
        nextText = (TextView) header.findViewById(R.id.tt_register_header_next);
        nextText.setVisibility(View.VISIBLE);
        nextText.setText(R.string.search_city_user);
        nextText.setOnClickListener(new MyFriendFindClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the service helper after the base class teardown.
        mServiceHelper.disconnect(this);
    }
}
