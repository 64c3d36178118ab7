/*
 * Touch listener for the popup's content view that dismisses the window when a finger lifts at a y
 * smaller than pop_layout's top within the content view, that is, above the panel. It returns
 * true, consuming every touch it receives.
 */
package com.telvivio.aoeququ.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.telvivio.aoeququ.R;

final class SavePictureTouchListener implements View.OnTouchListener {
    final SavePicturePopupWindow popupWindow;

    SavePictureTouchListener(SavePicturePopupWindow window) {
        popupWindow = window;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = popupWindow.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popupWindow.dismiss();
            }
        }
        return true;
    }
}
