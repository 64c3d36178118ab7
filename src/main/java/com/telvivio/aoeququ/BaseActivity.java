/*
 * Base activity that builds a shared top bar, listens for server-off broadcasts through the IM
 * service helper, and shows confirm dialogs. onCreate inflates the bar, hides its widgets and sets
 * it as content, so subclasses call the set* helpers afterwards to reveal only the parts they use.
 * A server-off broadcast goes to onAction and then onServerOff, whose confirm logs out and
 * finishes. onDestroy dismisses mDialog and disconnects the helper connected in onCreate.
 */
package com.telvivio.aoeququ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;
import com.telvivio.aoeququ.protobuf.IMTweet;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements TTServiceHelper.OnIMServiceListner {
    protected ImageView topLeftBtn;
    public ImageView topRightBtn;
    protected TextView topTitleTxt;
    protected TextView letTitleTxt;
    protected ViewGroup topBar;
    protected ViewGroup topContentView;


    protected float x1;
    protected float x2;
    protected float y1;
    protected float y2 = 0;
    /**
     * Shared with DialogBackKeyListener, which dismisses and clears it on Back. onDestroy does the
     * same.
     */
    public ProgressDialog mDialog;
    public TTServiceHelper mServiceHelper = new TTServiceHelper();
    /** 输入法管理器 */
    public InputMethodManager inputManager;

    /**
     * Attach to dialogs shown by subclasses so that pressing Back also dismisses and clears
     * mDialog.
     */
    public DialogInterface.OnKeyListener onKeyListener = new DialogBackKeyListener(this);

    /**
     * Reads from the multi-process preferences file, so values written by another process are
     * seen. Returns 0 when no id is stored.
     */
    protected int getLoginId() {
        SharedPreferences sp = getSharedPreferences("sp_data", MODE_MULTI_PROCESS);
        return sp.getInt("user_id", 0);
    }

    /**
     * Ids of zero or less are ignored, so the button stays hidden as onCreate left it.
     */
    protected void setRightButton(int resId) {
        if (resId > 0) {
            topRightBtn.setImageResource(resId);
            topRightBtn.setVisibility(View.VISIBLE);
        }
    }

    protected void setLeftText(String text) {
        if (text != null) {
            letTitleTxt.setText(text);
            letTitleTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Titles over 12 characters keep their first 11 plus an ellipsis: a 15-character title shows
     * as 14 characters, and a 12-character one is unchanged. Null changes nothing.
     */
    protected void setTitle(String text) {
        if (text != null) {
            if (text.length() > 12) {
                text = text.substring(0, 11) + "...";
            }
            topTitleTxt.setText(text);
            topTitleTxt.setVisibility(View.VISIBLE);
        }
    }

    protected void setTopBar(int resId) {
        if (resId > 0)
            topBar.setBackgroundResource(resId);
    }

    protected void setLeftButton(int resId) {
        if (resId > 0) {
            topLeftBtn.setImageResource(resId);
            topLeftBtn.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void initHandler();

    @Override
    public void setTitle(int resId) {
        // Resolves the string first, so resource titles get the same truncation and are shown in
        // the bar.
        setTitle(getResources().getString(resId));
    }

    @SuppressLint("InflateParams") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(this);
        topContentView = (ViewGroup) inflater.inflate(R.layout.tt_activity_base, null);
        topBar = (ViewGroup) topContentView.findViewById(R.id.topbar);
        topTitleTxt = (TextView) topContentView.findViewById(R.id.base_activity_title);
        topLeftBtn = (ImageView) topContentView.findViewById(R.id.left_btn);
        topRightBtn = (ImageView) topContentView.findViewById(R.id.right_btn);
        letTitleTxt = (TextView) topContentView.findViewById(R.id.left_txt);

        // Each bar widget starts hidden until a set* helper gives it content.
        topTitleTxt.setVisibility(View.GONE);
        topRightBtn.setVisibility(View.GONE);
        letTitleTxt.setVisibility(View.GONE);
        topLeftBtn.setVisibility(View.GONE);

        setContentView(topContentView);

        // Subscribes only to the server-off action, which the helper delivers back through
        // onAction.
        List<String> actionList = new ArrayList<>();
        actionList.add("com.telvivio.aoeququ.imlib.action.server.off");
        mServiceHelper.connect(this, actionList, -1, this);

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the window, and null also tells the
        // back-key listener it is gone.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mServiceHelper.disconnect(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
        if (action.equals("com.telvivio.aoeququ.imlib.action.server.off")) {
            // The reason is -1 when the broadcast carries none. It is handed to onServerOff for
            // subclasses that override it.
            int serverOffReason = intent.getIntExtra("server_off_reason", -1);
            onServerOff(serverOffReason);
        }

    }

    /*
     * login on other devices
     */
    protected void onServerOff(final int reason) {

        // Confirm runs LogoutExitCallback, which logs out and finishes this activity. Cancel does
        // nothing.
        ToastUtil.showConfirmDialog(BaseActivity.this, getString(R.string.login_other), getString(R.string.yes),
                new LogoutExitCallback(this));
    }

    public boolean isLogin() {
        // When the service reports login state 1003, this has it reload the login user and restart
        // the session requests, and returns true. Any other state returns false.
        if (mServiceHelper.getIMService().getRemoteState() == 1003) {
            mServiceHelper.getIMService().reloadSession();
            return true;
        }
        return false;
    }

    protected void showNoticeAlert(int resId) {
        // Both callback handlers are empty, so the dialog is only a notice.
        ToastUtil.showConfirmDialog(BaseActivity.this, getString(resId), getString(R.string.yes), new ResourceNoticeCallback(this));
    }

    public void showNoticeAlert(String tips) {
        ToastUtil.showConfirmDialog(BaseActivity.this, tips, getString(R.string.yes), new TextNoticeCallback(this));
    }

    public void showNoPic() {
        ToastUtil.showConfirmDialog(BaseActivity.this, getString(R.string.get_register_image_error), getString(R.string.yes), new NoPicCallback(this));
    }

    public void showDeleteComment(final IMTweet.commentInfo commentInfo,final int position,final int type) {

        // Confirm sends the delete request for this comment through DeleteCommentCallback, along
        // with the list position and type. Cancel does nothing.
        ToastUtil.showConfirmDialog(BaseActivity.this, "提示", getString(R.string.delete_comment), getString(R.string.confirm),
                getString(R.string.cancel), new DeleteCommentCallback(this, commentInfo, position, type));
    }
}
