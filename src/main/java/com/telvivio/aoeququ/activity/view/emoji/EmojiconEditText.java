package com.telvivio.aoeququ.activity.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telvivio.aoeququ.R;

/**
 * EditText that shows typed or inserted emoji at the emoji size (attribute emojiconSize, by
 * default the line height).
 */
public class EmojiconEditText extends EditText {

    private int emojiconSize;
    private boolean useSystemDefault = false;

    public EmojiconEditText(Context context) {
        super(context);
        emojiconSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Editable editable = getText();
        // The super constructor reports text before the fields are set.
        if (editable == null || useSystemDefault || lengthAfter == 0) {
            return;
        }
        // Only the changed range is looked at; spans already there stay.
        for (AbsoluteSizeSpan span : editable.getSpans(start, start + lengthAfter, AbsoluteSizeSpan.class)) {
            editable.removeSpan(span);
        }
        EmojiconTextView.addEmojis(editable, emojiconSize, start, lengthAfter);
    }

}
