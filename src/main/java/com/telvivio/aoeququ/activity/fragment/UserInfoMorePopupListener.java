/*
 * Shows the profile's more menu next to the fragment's right button. Each click builds a new
 * AddFriendPopupWindow and replaces popupWindow3. The popup receives the friend-relation flag, the
 * report icon and label, and the fragment's handler. It is placed 20px from the right, 48dp plus
 * 1px below the top of the visible window frame.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.activity.view.AddFriendPopupWindow;
import com.telvivio.aoeququ.util.CommonUtils;

final class UserInfoMorePopupListener implements View.OnClickListener {
     final UserInfoFragment fragment;

    UserInfoMorePopupListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popupWindow3 = new AddFriendPopupWindow(fragment.getActivity(),
                fragment.hasFriendRelation, 0,
                "", R.drawable.tt_report,
                fragment.getResources().getString(R.string.report), true, fragment.handler);
        Rect frame = new Rect();
        fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is the top inset of the visible area, usually the status bar height.
        int titleBarHeight = frame.top;

        fragment.popupWindow3.showAtLocation(fragment.rightButton, Gravity.RIGHT
                | Gravity.TOP, 20, titleBarHeight
                + CommonUtils.dpToPx(48.0F, fragment.getActivity()) + 1);
    }
}
