package com.telvivio.aoeququ.activity.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telvivio.aoeququ.R;

/**
 * TextView that shows the emoji in its text at the emoji size (attribute emojiconSize, by default
 * the line height), within the range emojiconTextStart / emojiconTextLength.
 */
public class EmojiconTextView extends TextView {

    private int emojiconSize;
    private int textStart = 0;
    private int textLength = -1;
    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs == null) {
            emojiconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            textStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            textLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0 && !useSystemDefault) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            addEmojis(builder, emojiconSize, textStart, textLength);
            text = builder;
        }
        super.setText(text, type);
    }

    /**
     * Sizes every emoji in text[start, start + length) (length -1: to the end) to size pixels. A
     * size of 0 or less leaves the text as it is.
     */
    static void addEmojis(Spannable text, int size, int start, int length) {
        if (size <= 0) {
            return;
        }
        int end = length < 0 ? text.length() : Math.min(text.length(), start + length);
        int i = Math.max(0, start);
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                // A variation selector right after the emoji belongs to it.
                int spanEnd = i + count;
                if (spanEnd < end && text.charAt(spanEnd) == '\uFE0F') {
                    spanEnd++;
                }
                text.setSpan(new AbsoluteSizeSpan(size), i, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = spanEnd;
            } else {
                i += count;
            }
        }
    }

    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }

}
