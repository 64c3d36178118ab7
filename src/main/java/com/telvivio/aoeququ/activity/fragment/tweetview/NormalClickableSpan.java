/*
 * A clickable text span that clears the text selection on tap and then forwards the click to an
 * optional listener, drawing its text in a given colour with no underline.
 */
package com.telvivio.aoeququ.activity.fragment.tweetview;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class NormalClickableSpan extends ClickableSpan {


    /**
     * Integer.MIN_VALUE is the sentinel for "keep the paint's own colour", so that exact colour
     * value can never be applied.
     */
    public static final int DEFAULT_COLOR = Integer.MIN_VALUE;
    private  int userNameColor = DEFAULT_COLOR;
    private View.OnClickListener normalClickListener = null;
    public NormalClickableSpan(int color, View.OnClickListener clickListener) {
        super();
        this.userNameColor = color;
        this.normalClickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        // Assumes the span sits in a TextView whose text is Spannable; removing the selection
        // drops the highlight left by the tap.
        Selection.removeSelection((Spannable) ((TextView) widget).getText());

        if(normalClickListener != null){
            normalClickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        if(userNameColor != DEFAULT_COLOR){
            ds.setColor(userNameColor);
        }
        ds.setUnderlineText(false); // 去掉下划线
    }
}
