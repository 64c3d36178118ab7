/*
 * Shows a full-screen popup with an emoji-capable comment box and a send button, and hands the
 * typed text to a listener when send is tapped. Tapping the shade around the box, or the box
 * layout growing taller than its last nonzero height, both go through setDismiss. setDismiss hides
 * the soft keyboard, clears the text and closes the popup, so the next showing starts empty.
 * setText changes only the hint.
 */
package com.telvivio.aoeququ.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;

public class InputPopupWindow extends PopupWindow {

    private View mMenuView;

    private TextView send;
    BaseTweetView.OnElementClickListener mOnElementClickListener;

    EmojiconEditText editText;

    private InputMethodManager imm;

    private CustomRelativeLayout mRelativeLayout;

    private View shadeView;

    @SuppressLint("InflateParams")
    public InputPopupWindow(final Activity context,
                            BaseTweetView.OnElementClickListener onElementClickListener) {
        super(context);
        this.mOnElementClickListener = onElementClickListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own size params are ignored and the size
        // comes from the MATCH_PARENT calls below.
        mMenuView = inflater.inflate(R.layout.tt_comment_input, null);
        this.setContentView(mMenuView);

        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable so the edit box can take keyboard input; the background set next is fully
        // transparent, leaving the layout's shade visible.
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        editText = (EmojiconEditText) mMenuView
                .findViewById(R.id.tt_tweet_stub_comment_input_text);

        send = (TextView) mMenuView
                .findViewById(R.id.tt_tweet_stub_comment_input_btn);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the button id, the current text as a String and null; the text is not
                // cleared here, only in setDismiss.
                mOnElementClickListener.onElementClickListener(
                        R.id.tt_tweet_stub_comment_input_btn, editText.getText()
                                .toString(), null);
            }
        });

        mRelativeLayout = (CustomRelativeLayout) mMenuView
                .findViewById(R.id.tt_comment_input_layout);
        mRelativeLayout
                .setOnSizeChangedListener(new CustomRelativeLayout.OnSizeChangedListener() {
                    @Override
                    public void onSizeChanged(int w, int h, int oldw, int oldh) {
                        // Fires only when the height grows, for example 800 to 1200, as when the
                        // soft keyboard closes; oldh of 0 is the first layout pass and is skipped.
                        if (oldh < h && oldh != 0) {
                            setDismiss();
                        }
                    }
                });

        shadeView = mMenuView.findViewById(R.id.tt_input_popup_shade);
        shadeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDismiss();
            }
        });

    }

    public void clearText() {
        editText.setText("");
    }

    /**
     * Returns the edit box's token, the one hideSoftInputFromWindow needs.
     */
    public IBinder getWindowToken() {
        return this.editText.getWindowToken();
    }

    public void setDismiss() {
        // 隐藏输入法
        System.gc();
        // The keyboard is hidden before dismiss, while the edit box is still attached and its
        // window token is valid.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.setText("");
        this.dismiss();
    }

    public void setOnElementClickListener(BaseTweetView.OnElementClickListener onElementClickListener) {
        this.mOnElementClickListener = onElementClickListener;
    }

    public void setText(String text) {
        editText.setHint(text);
    }

}
