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
        // Returning false lets the view still handle the touch itself.
        if (pM.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.hideAllPanels();
        }
        return false;
    }
}
