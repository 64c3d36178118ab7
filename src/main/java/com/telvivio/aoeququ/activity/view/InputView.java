/*
 * Embeds the comment input in a screen as a LinearLayout that inflates the comment box, send
 * button and shade into itself, and hides itself instead of closing a window. setVisible shows it
 * and toggles the soft keyboard. Send taps report the typed text to the listener set with
 * setOnElementClickListener. Tapping the shade, or the layout growing taller, calls setDismiss,
 * which hides the keyboard, clears the text and sets the view to GONE.
 */
package com.telvivio.aoeququ.activity.view;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.fragment.tweetview.BaseTweetView;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;

public class InputView extends LinearLayout {
    EmojiconEditText editText;

    private Context mContext;

    InputMethodManager imm;

    private TextView send;
    BaseTweetView.OnElementClickListener mOnElementClickListener;

    private CustomRelativeLayout mRelativeLayout;

    private View shadeView;


    public InputView(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    public void clearText() {
        editText.setText("");
    }

    @Override
    public IBinder getWindowToken() {
        return this.editText.getWindowToken();
    }

    public void initView() {
        // Attached to this view, so the inflated children are found by the plain findViewById
        // calls below.
        LayoutInflater.from(mContext).inflate(
                R.layout.tt_comment_input, this);

        imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        editText = (EmojiconEditText) findViewById(R.id.tt_tweet_stub_comment_input_text);

        send = (TextView) findViewById(R.id.tt_tweet_stub_comment_input_btn);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field starts null, so setOnElementClickListener must be called
                // before the send button is tapped.
                mOnElementClickListener.onElementClickListener(
                        R.id.tt_tweet_stub_comment_input_btn, editText.getText()
                                .toString(), null);
            }
        });

        mRelativeLayout = (CustomRelativeLayout) findViewById(R.id.tt_comment_input_layout);
        mRelativeLayout
                .setOnSizeChangedListener(new CustomRelativeLayout.OnSizeChangedListener
                        () {
                    @Override
                    public void onSizeChanged(int w, int h, int oldw, int oldh) {
                        // Same rule as the popup: only growth from a nonzero height, for example
                        // 700 to 1100, hides the input.
                        if (oldh < h && oldh != 0) {
                            setDismiss();
                        }
                    }
                });

        shadeView = findViewById(R.id.tt_input_popup_shade);
        shadeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDismiss();
            }
        });
    }

    public void setDismiss() {
        // 隐藏输入法
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.setText("");
        // GONE rather than INVISIBLE, so the view gives its space back to the parent layout.
        this.setVisibility(View.GONE);
    }

    public void setFocus() {
        editText.requestFocus();
    }

    public void setOnElementClickListener(BaseTweetView.OnElementClickListener onElementClickListener) {
        this.mOnElementClickListener = onElementClickListener;
    }

    public void setText(String text) {
        editText.setHint(text);
    }

    public void setVisible(Handler handler){
        this.setVisibility(View.VISIBLE);

        // Posted so the toggle runs after the visibility change is handled. toggleSoftInput flips
        // the keyboard state, so it opens only if it was closed. Focus on the edit box comes from
        // setFocus, not from here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }


}
