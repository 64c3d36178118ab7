/*
 * Shows a new MyPopupWindow anchored to NearbyGroupFragment's right button, replacing
 * fragment.customPopupWindow on each click. The popup's vertical position comes from the visible
 * display frame, whose top is the status bar height.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.telvivio.aoeququ.activity.view.MyPopupWindow;
import com.telvivio.aoeququ.util.CommonUtils;

final class ShowPopupClickListener
    implements android.view.View.OnClickListener
{
    final NearbyGroupFragment fragment;

    ShowPopupClickListener(NearbyGroupFragment nearbygroupfragment)
    {
        fragment = nearbygroupfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // A fresh popup is built on every click, and any earlier popup is not dismissed here.
        fragment.customPopupWindow = new MyPopupWindow(fragment.getActivity());
        Rect rect = new Rect();
        fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // With Gravity.RIGHT, x is a fixed offset of 20px from the right edge.
        int top = rect.top;
        // y is one pixel below a 48dp bar under the status bar, e.g. top 50 and 144px give 195.
        fragment.customPopupWindow.showAtLocation(fragment.rightButton, Gravity.RIGHT | Gravity.TOP, 20, CommonUtils.dpToPx(48F, fragment.getActivity()) + top + 1);
    }
}
