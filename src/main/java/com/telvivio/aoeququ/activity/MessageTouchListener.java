/*
 * On each finger-down touch, asks the message activity to hide all its panels, while moves and
 * lifts are ignored. A tap anywhere on the attached view closes open panels, and the view still
 * gets the gesture.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class MessageTouchListener implements View.OnTouchListener
{
    final MessageActivity activity;

    MessageTouchListener(MessageActivity activity)
    {
        this.activity = activity;
        return;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent event)
    {
        // Returning false lets the view still handle the touch itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.hideAllPanels();
        }
        return false;
    }
}
