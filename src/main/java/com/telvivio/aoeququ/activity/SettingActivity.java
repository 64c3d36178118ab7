/*
 * Settings screen that sends taps on its rows to other screens and signs the user out in two
 * steps. A tap on the logout button only opens a confirmation dialog. The sign-out result arrives
 * later as the user-off broadcast. onAction handles that broadcast: it clears the saved login
 * state, logs out of the IM service and returns to the login screen. onCreate subscribes to the
 * broadcast through mServiceHelper and onDestroy disconnects it, so these two calls must stay
 * paired.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivio.aoeququ.BaseActivity;
import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private View header = null;
    private View backButton = null;
    private TextView headerBackText = null;
    private TextView headerTitle = null;
    private TextView headerNext = null;

    private View messageNoticeItem = null;
    private View aboutItem = null;
    private View feedbackItem = null;
    private View thirdLoginItem = null;
    /**
     * Created in initHandler as a SettingExitHandler bound to this activity; no other method in
     * this class reads it.
     */
    Handler handler;
    private Button logoutButton = null;

    @SuppressLint("HandlerLeak")
    @Override
    protected void initHandler() {
        handler = new SettingExitHandler(this);
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
        super.onAction(action, intent, receiver);
        // Only the user-off broadcast is handled here; any other action reaches only the base
        // class.
        if (action.equals("com.telvivio.aoeququ.imlib.action.user.off")) {
            // A missing extra yields -1, which takes the error branch just like any other non-zero
            // code.
            int resultCode = intent.getIntExtra("result_code", -1);
            // The dialog is dismissed and cleared before either outcome, so it never stays on
            // screen after a reply.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (resultCode == 0) {
                // commit writes synchronously, so login_state is false before the login screen
                // opens; MODE_MULTI_PROCESS is requested so other processes reading sp_data can
                // pick up the change.
                SharedPreferences pref = getSharedPreferences("sp_data", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor et = pref.edit();
                et.putBoolean("login_state", false);
                et.commit();
                mServiceHelper.getIMService().logout();

                // Calling finish after starting LoginActivity removes the settings screen from the
                // back stack.
                Intent intentToLogin = new Intent(this, LoginActivity.class);
                startActivity(intentToLogin);
                finish();

            } else {
                ToastUtil.showToast(this, getString(R.string.exit_error), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one view id registered in onCreate; any other id is ignored.
        if (v.getId() == R.id.tt_setting_message_notice) {
            Intent messageIntent = new Intent(this, MessageSettingActivity.class);
            startActivity(messageIntent);

        } else if (v.getId() == R.id.tt_setting_about) {
            Intent aboutIntent = new Intent(this, AboutActivity.class);
            startActivity(aboutIntent);

        } else if (v.getId() == R.id.tt_setting_feedback) {
            Intent feedIntent = new Intent(this, FeedbackActivity.class);
            startActivity(feedIntent);

        } else if (v.getId() == R.id.tt_setting_logout) {
            // Logout is not done here. The dialog asks whether to exit and warns that messages
            // from others will no longer arrive; SettingExitDialogCallback receives the yes or no
            // choice.
            ToastUtil.showConfirmDialog(SettingActivity.this, "提示", "退出后将无法收到他人发送的信息，是否退出", getString(R.string.yes),
                    getString(R.string.no), new SettingExitDialogCallback(this));

        } else if (v.getId() == R.id.tt_setting_third_login) {
            Intent intentThridLogin = new Intent(this, ThirdLoginActivity.class);
            startActivity(intentThridLogin);
        } else if (v.getId() == R.id.tt_register_header_back) {
            finish();
        }
    }

    @Override
    public void onIMServiceConnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_setting);
        // The action list tells the service helper which broadcasts to forward to onAction; here
        // that is only user-off.
        List<String> mActionList = new ArrayList<String>();
        mActionList.add("com.telvivio.aoeququ.imlib.action.user.off");
        mServiceHelper.connect(SettingActivity.this, mActionList, -1, this);

        // Builds the SettingExitHandler; it runs after connect but before any view is wired.
        initHandler();

        header = findViewById(R.id.tt_setting_header);
        headerBackText = (TextView) header.findViewById(R.id.tt_register_header_back_text);
        headerBackText.setText(R.string.top_left_back);

        backButton = header.findViewById(R.id.tt_register_header_back);
        backButton.setOnClickListener(this);

        headerTitle = (TextView) header.findViewById(R.id.tt_register_header_title);
        headerTitle.setText(R.string.page_setting);

        // The header's next button has no use on this screen, so GONE removes it from the layout.
        headerNext = (TextView) header.findViewById(R.id.tt_register_header_next);
        headerNext.setVisibility(View.GONE);

        messageNoticeItem = findViewById(R.id.tt_setting_message_notice);
        messageNoticeItem.setOnClickListener(this);

        aboutItem = findViewById(R.id.tt_setting_about);
        aboutItem.setOnClickListener(this);

        feedbackItem = findViewById(R.id.tt_setting_feedback);
        feedbackItem.setOnClickListener(this);

        logoutButton = (Button) findViewById(R.id.tt_setting_logout);
        logoutButton.setOnClickListener(this);

        thirdLoginItem = findViewById(R.id.tt_setting_third_login);
        thirdLoginItem.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection and broadcast subscription made in onCreate.
        mServiceHelper.disconnect(this);
    }
}
