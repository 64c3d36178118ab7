/*
 * A comment entry bar made of an emoji-capable text field and a send button. Pressing send hands
 * the field's current text to the listener together with the button's id. Both constructors
 * inflate the same layout and wire the button the same way, so they behave alike.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.emoji.EmojiconEditText;

public class TweetCommentInput extends LinearLayout {
    private Context mContext = null;
    EmojiconEditText mInputEditText = null;
    /**
     * Must be set through setListener before the send button is pressed, since both click handlers
     * call it without a null check.
     */
    BaseTweetView.OnElementClickListener listener  =null;
    public TweetCommentInput(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.tt_tweet_stub_comment_input, this);
        mInputEditText = (EmojiconEditText)findViewById(R.id.tt_tweet_stub_comment_input_text);
        sendButton = (TextView)findViewById(R.id.tt_tweet_stub_comment_input_btn);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text exactly as typed, including an empty string; the field is not
                // cleared here, and setText can reset it.
                listener.onElementClickListener(R.id.tt_tweet_stub_comment_input_btn, mInputEditText.getText().toString(), null);
            }
        });
    }

    public void setListener(BaseTweetView.OnElementClickListener listener) {
        this.listener = listener;
    }

    /**
     * Assigned in both constructors before its click listener is attached.
     */
    private TextView sendButton;

    public TweetCommentInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.tt_tweet_stub_comment_input, this);
        mInputEditText = (EmojiconEditText)findViewById(R.id.tt_tweet_stub_comment_input_text);
        sendButton = (TextView)findViewById(R.id.tt_tweet_stub_comment_input_btn);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onElementClickListener(R.id.tt_tweet_stub_comment_input_btn, mInputEditText.getText().toString(), null);
            }
        });
    }

    /**
     * Only changes the placeholder; text already typed is kept.
     */
    public void setHint(String hint) {
        mInputEditText.setHint(hint);
    }

    public void setText(String text) {
        mInputEditText.setText(text);
    }
}
