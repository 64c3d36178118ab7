/*
 * Wraps one indeterminate ProgressBar, created in code and centred, in a FrameLayout; showProgress
 * and hideProgress switch both the spinner and the frame itself, so a hidden indicator takes no
 * layout space and covers nothing beneath it.
 */
package com.telvivio.aoeququ.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading indicator laid over an image or a list: a centred spinning ProgressBar that
 * showProgress() shows and hideProgress() hides.
 */
public class MGProgressbar extends FrameLayout {

    private ProgressBar progressBar;

    public MGProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void showProgress() {
        // The frame is shown first, so the spinner never becomes visible inside a hidden parent.
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
        setVisibility(GONE);
    }
}
