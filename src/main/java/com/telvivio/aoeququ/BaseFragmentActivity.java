/*
 * FragmentActivity counterpart of BaseActivity. It builds the same top bar, hides its widgets
 * until the set* helpers give them content, and connects serviceHelper for the server-off
 * broadcast. onAction answers that broadcast with a confirm dialog that logs out and finishes.
 * progressDialog is shared with keyListener, and onDestroy dismisses it and disconnects the
 * helper.
 */
package com.telvivio.aoeququ;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.imlib.service.TTServiceHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity implements TTServiceHelper.OnIMServiceListner {

    protected ImageView leftButton;

    protected ImageView rightButton;

    protected TextView titleText;

    protected TextView leftText;

    protected ViewGroup topBar;

    public ViewGroup topContentView;

    protected float startOffset;

    protected float currentOffset = 0;

    /**
     * Set to null both by onDestroy and by ActivityBackKeyListener, so check for null before using
     * it.
     */
    protected ProgressDialog progressDialog;

    public TTServiceHelper serviceHelper = new TTServiceHelper();

    /** 输入法管理器 */
    protected InputMethodManager inputManager;

    protected final void setBackButton() {
        leftButton.setImageResource(R.drawable.tt_register_back);
        leftButton.setVisibility(View.VISIBLE);
    }

    /**
     * Ids of zero or less are ignored, so the button keeps the hidden state it got in onCreate.
     */
    protected final void setRightButton(int resId) {
        if (resId > 0) {
            rightButton.setImageResource(resId);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    protected final void setLeftText(String text) {
        if (text != null) {
            leftText.setText(text);
            leftText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Text over 12 characters keeps its first 11 plus an ellipsis, so a 16-character title shows
     * as 11 characters and "...". Null leaves the title unchanged.
     */
    public final void setTitleText(String text) {
        if (text != null) {
            if (text.length() > 12) {
                text = text.substring(0, 11) + "...";
            }
            titleText.setText(text);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(int resId) {
        // Routes resource titles through setTitleText so they get the same truncation. The
        // window's own title bar is removed in onCreate.
        setTitleText(getResources().getString(resId));
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(this);
        topContentView = (ViewGroup) inflater.inflate(R.layout.tt_activity_base, null);
        topBar = (ViewGroup) topContentView.findViewById(R.id.topbar);
        titleText = (TextView) topContentView.findViewById(R.id.base_activity_title);
        leftButton = (ImageView) topContentView.findViewById(R.id.left_btn);
        rightButton = (ImageView) topContentView.findViewById(R.id.right_btn);
        leftText = (TextView) topContentView.findViewById(R.id.left_txt);

        titleText.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);

        setContentView(topContentView);

        // Registers only the server-off action. Matching broadcasts arrive in onAction.
        List<String> actionList = new ArrayList<>();
        actionList.add("com.telvivio.aoeququ.imlib.action.server.off");
        serviceHelper.connect(this, actionList, -1, this);

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before the window goes away keeps the dialog from outliving it. The
        // disconnect below undoes the connect from onCreate.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        serviceHelper.disconnect(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Initialised when the instance is constructed, so it is ready before onCreate. Give it to
     * dialogs so that Back also dismisses progressDialog.
     */
    protected DialogInterface.OnKeyListener keyListener = new ActivityBackKeyListener(this);

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver receiver) {
        if (action.equals("com.telvivio.aoeququ.imlib.action.server.off")) {
            intent.getIntExtra("server_off_reason", -1);

            // Confirm runs LogoutFinishCallback, which logs out through serviceHelper and
            // finishes. The dialog text is the same for every server-off reason.
            ToastUtil.showConfirmDialog(BaseFragmentActivity.this, getString(R.string.login_other), getString(R.string.yes), new LogoutFinishCallback(this));
        }
    }

}
