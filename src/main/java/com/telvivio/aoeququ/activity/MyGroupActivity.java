/*
 * Lists the groups held in the contact cache, using the same layout as the friend list. A "no
 * group" placeholder appears when none are cached, and otherwise the group count goes in the
 * title. All setup runs in onCreate: the adapter is attached empty, the cached groups are copied
 * into items, the adapter is refilled and the header's right-hand action is set to create a group.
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
import com.telvivio.aoeququ.cache.ContactCache;
import com.telvivio.aoeququ.entity.GroupInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MyGroupActivity extends BaseActivity {

    private View header = null;
    private View backButton = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;
    private View searchPhoneContactView = null;

    private ListView listView = null;
    private ImageView noGroupImage = null;

    ArrayList<Object> items = new ArrayList<Object>();
    ContactListAdapter3 groupAdapter;

    /**
     * Count of non-null groups copied into items; equals items.size() after onCreate.
     */
    private int groupCount = 0;

    @Override
    protected void initHandler() {
    }

    @Override
    public void onIMServiceConnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_groupmember);

        listView = (ListView) findViewById(R.id.tt_groupmember_list);
        groupAdapter = new ContactListAdapter3(MyGroupActivity.this);
        // items is still empty at this point.
        groupAdapter.addItems(items);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new MyGroupItemClickListener(MyGroupActivity.this));

        // Null map values are skipped, so they neither appear as rows nor count toward groupCount;
        // row order follows the map's key order.
        Map<Integer, GroupInfo> groups = ContactCache.getInstance().getGroups();
        if (!groups.isEmpty()) {
            Iterator iter = groups.keySet().iterator();
            while (iter.hasNext()) {
                Integer key = (Integer) iter.next();
                GroupInfo val = groups.get(key);
                if (val != null) {
                    items.add(val);
                    groupCount++;
                }
            }
        }
        // The adapter was attached while items was empty; clearing and re-adding gives it the
        // filled list.
        groupAdapter.clear();
        groupAdapter.addItems(items);

        noGroupImage = (ImageView) findViewById(R.id.no_group_image);
        // The placeholder is visible only when the cache held no non-null group.
        if (items.isEmpty()) {
            noGroupImage.setVisibility(View.VISIBLE);
        } else {
            noGroupImage.setVisibility(View.GONE);
        }
        noGroupImage.setImageResource(R.drawable.tt_no_group);

        // The shared layout has a phone-contact search entry, which this screen hides.
        searchPhoneContactView = findViewById(R.id.search_phone_contact);
        searchPhoneContactView.setVisibility(View.GONE);

        header = findViewById(R.id.tt_groupmember_header);
        backText = (TextView) header.findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.top_left_back);

        backButton = header.findViewById(R.id.tt_register_header_back);
        backButton.setOnClickListener(new MyGroupFinishListener(this));

        titleText = (TextView) header.findViewById(R.id.tt_register_header_title);
        // For 4 groups the title becomes the my_group string followed by "(4)".
        if (groupCount > 0) {
            titleText.setText(getResources().getString(R.string.my_group) + "(" + groupCount + ")");
        } else {
            titleText.setText(R.string.my_group);
        }
        nextText = (TextView) header.findViewById(R.id.tt_register_header_next);
        nextText.setVisibility(View.VISIBLE);
        nextText.setText(R.string.creategroup);
        nextText.setOnClickListener(new MyGroupCreateClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the service helper after the base teardown.
        mServiceHelper.disconnect(this);
    }
}
