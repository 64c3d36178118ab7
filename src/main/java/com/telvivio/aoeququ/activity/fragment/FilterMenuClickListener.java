/*
 * Builds and shows NearbyGroupFragment's filter popup when the menu is clicked. The popup offers
 * three fixed labels, and FilterSelectCallback handles the choice. Each click creates a new popup
 * and stores it in fragment.filterPopup.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.telvivio.aoeququ.activity.view.TitleSelectPopupWindow;
import com.telvivio.aoeququ.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

final class FilterMenuClickListener
    implements android.view.View.OnClickListener
{
    final NearbyGroupFragment fragment;

    FilterMenuClickListener(NearbyGroupFragment nearbygroupfragment)
    {
        fragment = nearbygroupfragment;
    }

    @Override
    public final void onClick(View view)
    {
        List<String> list = new ArrayList<>();
        list.add("\u9644\u8FD1");
        list.add("\u540C\u4E61\u6821\u53CB");
        list.add("\u66F4\u591A\u7B5B\u9009");
        fragment.filterPopup = new TitleSelectPopupWindow(fragment.getActivity(), list, new FilterSelectCallback(this));
        Rect rect = new Rect();
        // The visible display frame gives the status bar height as rect.top and the usable width
        // as rect.width().
        fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        int width = rect.width();
        // The popup is anchored top-right: x is half the frame width less 60dp, and y is one pixel
        // below a 48dp bar under the status bar.
        fragment.filterPopup.showAtLocation(fragment.titleView, Gravity.RIGHT | Gravity.TOP, width / 2 - CommonUtils.dpToPx(60F, fragment.getActivity()), CommonUtils.dpToPx(48F, fragment.getActivity()) + top + 1);
    }
}
