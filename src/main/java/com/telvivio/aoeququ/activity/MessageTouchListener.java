package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class MessageTouchListener implements View.OnTouchListener
{
    final MessageActivity activity;

    MessageTouchListener(MessageActivity pA)
    {
        activity = pA;
        return;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View pV, MotionEvent pM)
    {
        // Action 0 is ACTION_DOWN; returning false lets the view still handle the touch itself.
        if (pM.getAction() == 0)
        {
            activity.hideAllPanels();
        }
        return false;
    }
}
