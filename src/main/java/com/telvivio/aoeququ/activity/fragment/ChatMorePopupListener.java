/*
 * Shows the chat fragment's popup next to its right button. Each click creates a new MyPopupWindow
 * and replaces customPopupWindow. The popup is placed 20px from the right and 48dp plus 1px below
 * the top of the visible window frame.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.telvivio.aoeququ.activity.view.MyPopupWindow;
import com.telvivio.aoeququ.util.CommonUtils;

final class ChatMorePopupListener implements View.OnClickListener {
     final ChatFragment fragment;

    ChatMorePopupListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.customPopupWindow = new MyPopupWindow(fragment.getActivity());
        Rect frame = new Rect();
        fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int titleBarHeight = frame.top;
        fragment.customPopupWindow.showAtLocation(fragment.rightButton, Gravity.RIGHT
                | Gravity.TOP, 20, titleBarHeight
                + CommonUtils.dpToPx(48.0F, fragment.getActivity()) + 1);
    }
}
