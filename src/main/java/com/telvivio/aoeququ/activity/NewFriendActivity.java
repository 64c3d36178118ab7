/*
 * Shows recent contacts from the message cache as a new-friend list sorted by a comparator class,
 * plus a badge for pending phone contacts. onCreate registers for the server phone-contact action,
 * builds the header, creates the handler and binds the list. The rows load only in loadFriends,
 * which runs once the IM service connects and again on pull-up. The adapter receives the IM
 * service and this activity's handler, so loadFriends relies on both being available. Refresh
 * completion is delayed 200 ms through runnable classes.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.ContactAdapter2;
import com.telvivio.aoeququ.activity.view.ListViewForScrollView;
import com.telvivio.aoeququ.cache.MessageCache;
import com.telvivio.aoeququ.entity.ContactInfo;
import com.telvivio.aoeququ.util.PrefsHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("HandlerLeak")
public class NewFriendActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private View header = null;
    private View backButton = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;

    /**
     * Bound in onCreate and given a new adapter each time loadFriends runs.
     */
    private ListViewForScrollView friendListView;
    ArrayList<Object> items = new ArrayList<Object>();
    ContactAdapter2 friendAdapter;
    private View phoneContactButton;
    private TextView newPhoneCountText;

    private Handler handler;

    @Override
    protected void initHandler() {
        handler = new NewFriendHandler(this);
    }

    @Override
    public void onIMServiceConnected() {
        loadFriends();
    }

    /**
     * Sorts the list returned by getRecentContacts in place, copies it into items, and attaches a
     * new adapter and click listener.
     */
    private void loadFriends() {
        ArrayList<ContactInfo> contacts = MessageCache.getInstance().getRecentContacts();
        Collections.sort(contacts, new NewFriendRequestComparator(this));
        // Without this clear, a pull-up reload would append every contact a second time.
        items.clear();
        for (ContactInfo contact : contacts) {
            items.add(contact);
        }
        // The handler passed here comes from initHandler, which onCreate calls.
        friendAdapter = new ContactAdapter2(this, mServiceHelper.getIMService(), handler);
        friendAdapter.setData(items);
        friendListView.setAdapter(friendAdapter);
        friendListView.setOnItemClickListener(new NewFriendItemClickListener(NewFriendActivity.this));
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver receiver) {

        if (action.equals("com.telvivio.aoeququ.imlib.action.get.server.phone.contact")) {

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open progress dialog; the activity finishes only on a press when no
        // dialog is open.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        } else {
            finish();
        }
    }
    
    /**
     * A positive stored phone-contact count is shown as text, e.g. "3"; zero or a negative value
     * hides the badge.
     */
    final void updateNewPhoneCount() {
        if (PrefsHelper.getPhoneContactCnt(this) > 0) {
            newPhoneCountText.setVisibility(View.VISIBLE);
            newPhoneCountText.setText(PrefsHelper.getPhoneContactCnt(this) + "");
        } else {
            newPhoneCountText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> actions = new ArrayList<String>();
        actions.add("com.telvivio.aoeququ.imlib.action.get.server.phone.contact");
        mServiceHelper.connect(this, actions, -1, this);
        setContentView(R.layout.tt_activity_new_friend);
        header = findViewById(R.id.tt_phone_contact_header);
        backText = (TextView) header.findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.back);

        backButton = header.findViewById(R.id.tt_register_header_back);
        backButton.setOnClickListener(new NewFriendFinishListener(this));
        titleText = (TextView) header.findViewById(R.id.tt_register_header_title);
        titleText.setText(R.string.new_friend);
        nextText = (TextView) header.findViewById(R.id.tt_register_header_next);
        nextText.setVisibility(View.GONE);
        initHandler();
        
        friendListView = (ListViewForScrollView) findViewById(R.id.tt_phone_contact_add);
        friendListView.setFocusable(false);
        
        phoneContactButton = findViewById(R.id.openMyPhoneContactPage);
        phoneContactButton.setOnClickListener(new NewFriendContactClickListener(this));
        newPhoneCountText = (TextView) findViewById(R.id.tt_my_new_phone_contect_cnt);
        updateNewPhoneCount();
    }

    @Override
    protected void onDestroy() {
        // Disconnects before the base teardown, then drops the rows.
        mServiceHelper.disconnect(this);
        super.onDestroy();
        items.clear();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads nothing; it only ends the refresh after 200 ms.
        refreshView.postDelayed(new NewFriendRefreshCompleteRunnable(this, refreshView), 200);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up reloads the rows at once and ends the refresh 200 ms later.
        loadFriends();
        refreshView.postDelayed(new NewFriendRefreshCompleteRunnable2(this, refreshView), 200);
    }
}
