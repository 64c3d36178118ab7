/*
 * Searches for users by typed text and lists the matches, and links to the phone-contact page with
 * a badge of new contacts. searchUser checks the input, hides the keyboard, sends the text to the
 * config manager and shows a progress dialog; the search-result broadcast closes it and, on
 * success, wraps each found user in a ChatSession inside a FindUserAdapter that replaces the
 * contents of the ContactAdapterHolder. The find_type extra decides whether the phone-contact
 * section is shown. The service connection opened in onCreate is closed in onDestroy.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.adapter.ContactAdapterHolder;
import com.telvivio.aoeququ.aidl.ChatSession;
import com.telvivio.aoeququ.aidl.Users;
import com.telvivio.aoeququ.imlib.UserManager;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.AssetReader;
import com.telvivio.aoeququ.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class FindUserActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchInput = null;
    private ImageButton phoneSearchButton = null;
    List<Users> users = null;
    private ListView resultList = null;
    ContactAdapterHolder userAdapter = null;
    private Handler handler;
    private View contactPageView;

    private View headerView = null;
    private View backView = null;
    private TextView backText = null;
    private TextView titleText = null;
    private TextView nextText = null;
    ImageButton deleteButton = null;
    TextView searchButton = null;
    private View contactView = null;
    private TextView newContactCount = null;

    /**
     * Read from the find_type extra, default 1; 2 hides the phone-contact section, any other value
     * shows it.
     */
    private int findType = 1;

    /**
     * A stored count of 3 shows a visible badge reading "3"; zero or below hides it.
     */
    private void updateNewContactCount() {
        if (PrefsHelper.getPhoneContactCnt(this) > 0) {
            newContactCount.setVisibility(View.VISIBLE);
            newContactCount.setText(PrefsHelper.getPhoneContactCnt(this) + "");
        } else {
            newContactCount.setVisibility(View.GONE);
        }
    }

    private void searchUser() {
        String phoneNumber = searchInput.getText().toString();
        // Newlines are trimmed before the empty check, so input of only newlines shows the prompt
        // toast and refocuses the field.
        phoneNumber = AssetReader.trimNewlines(phoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(this, getString(R.string.please_add_friend_number),
                    Toast.LENGTH_SHORT);
            searchInput.requestFocus();
        } else {
            inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            // The trimmed text is what is passed to the config manager's updateSignature call.
            mServiceHelper.getIMService().getConfigManager()
                    .updateSignature(phoneNumber);
            // The dialog is made non-cancelable and given the inherited key listener; onAction
            // dismisses it when the result broadcast arrives.
            mDialog = ProgressDialog.show(this, getString(R.string.finding),
                    getString(R.string.wait));
            mDialog.setCancelable(false);
            mDialog.setOnKeyListener(onKeyListener);
        }
    }

    @Override
    protected void initHandler() {
        handler = new FindUserHandler(this);
    }

    @Override
    public void onAction(String action, Intent intent,
                         BroadcastReceiver broadcastReceiver) {
        if (action.equals("com.telvivio.aoeququ.imlib.action.search_user_result")) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            int result_code = intent.getIntExtra("result_code", -1);
            // A missing result_code gives -1 and shows the time-out toast; other non-zero codes
            // show the number-error text.
            if (result_code == 0) {
                users = UserManager.getInstance().users;
                List<ChatSession> chatSessions = new ArrayList<ChatSession>();
                // Each found user becomes a ChatSession so it can go into a FindUserAdapter.
                for (Users user : users) {
                    chatSessions.add(new ChatSession(user));
                }
                FindUserAdapter findUserAdapter = new FindUserAdapter(this, chatSessions);
                // The holder is cleared before the new adapter is added, so results from an
                // earlier search are not kept; the redraw is then posted to the handler.
                userAdapter.clear();
                userAdapter.addAdapter(findUserAdapter);
                handler.post(new FindUserNotifyRunnable(this));
            } else if (result_code == -1) {
                ToastUtil.showToast(this, "查找老乡" + getString(R.string.time_out), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(this, getString(R.string.friend_number_error),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open progress dialog; only a press with none showing finishes the
        // activity.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tt_register_header_back) {
            finish();
        } else if (v.getId() == R.id.search_btn) {
            searchUser();
        } else if (v.getId() == R.id.search_btn_phone) {
            searchUser();
        } else if (v.getId() == R.id.search_input_delete) {
            searchInput.getText().clear();
        } else if (v.getId() == R.id.openMyPhoneContactPage) {
            // 清除新增联系人数量
            PrefsHelper.setPhoneContactCnt(this, 0);
            // After the stored count is reset to zero, a user-info-change broadcast is sent and
            // the badge is refreshed, which hides it before the contact page opens.
            sendBroadcast(new Intent("com.telvivio.aoeququ.imlib.action.user.info.change"));
            updateNewContactCount();
            startActivity(new Intent(FindUserActivity.this,
                    PhoneCotactActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> broadcast_actions = new ArrayList<String>();
        broadcast_actions.add("com.telvivio.aoeququ.imlib.action.search_user_result");
        mServiceHelper.connect(this, broadcast_actions, -1, this);

        setContentView(R.layout.tt_activity_search_user);

        // Read before the views are set up and used at the end of onCreate to set the contact
        // section's visibility.
        findType = getIntent().getIntExtra("find_type", 1);
        initHandler();

        headerView = findViewById(R.id.tt_searchuser_header);
        backText = (TextView) headerView
                .findViewById(R.id.tt_register_header_back_text);
        backText.setText(R.string.back);
        backView = headerView.findViewById(R.id.tt_register_header_back);
        backView.setOnClickListener(this);
        titleText = (TextView) headerView
                .findViewById(R.id.tt_register_header_title);
        titleText.setText(R.string.search_city_user);
        nextText = (TextView) headerView
                .findViewById(R.id.tt_register_header_next);
        nextText.setVisibility(View.GONE);

        searchInput = (EditText) findViewById(R.id.search_et_phone);
        searchInput.addTextChangedListener(new FindUserSearchWatcher(this));
        phoneSearchButton = (ImageButton) findViewById(R.id.search_btn_phone);
        phoneSearchButton.setOnClickListener(this);

        deleteButton = (ImageButton) findViewById(R.id.search_input_delete);
        deleteButton.setOnClickListener(this);

        searchButton = (TextView) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);

        resultList = (ListView) findViewById(R.id.search_lv_result);
        userAdapter = new ContactAdapterHolder(this);
        // One ContactAdapterHolder serves the list for its whole life; searches change its
        // contents instead of setting a new adapter.
        resultList.setAdapter(userAdapter);
        resultList
                .setOnItemClickListener(new FindUserItemClickListener(this));

        contactPageView = findViewById(R.id.openMyPhoneContactPage);
        contactPageView.setOnClickListener(this);
        newContactCount = (TextView) findViewById(R.id.tt_my_new_phone_contect_cnt);
        // The badge is set here at creation and updated again only when the contact page is opened
        // from this screen.
        updateNewContactCount();

        contactView = findViewById(R.id.search_phone_contact);

        if (findType == 2) {
            contactView.setVisibility(View.GONE);
        } else {
            contactView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mServiceHelper.disconnect(this);
    }

    @Override
    public void onIMServiceConnected() {

    }
}
