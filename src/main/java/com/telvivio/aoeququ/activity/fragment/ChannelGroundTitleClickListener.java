/*
 * Shows a popup with three title options beside the fragment's title view. The choice comes back
 * through ChannelGroundTitleSelectCallback, which receives its index. Each click builds a new
 * popup and stores it in the fragment's titlePopup.
 */
package com.telvivio.aoeququ.activity.fragment;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.telvivio.aoeququ.activity.view.TitleSelectPopupWindow;
import com.telvivio.aoeququ.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

final class ChannelGroundTitleClickListener implements View.OnClickListener {
     final ChannelGroundFragment fragment;

    ChannelGroundTitleClickListener(ChannelGroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        List<String> list = new ArrayList<>();
        // List order sets the index the callback gets: the first entry is 0, the second 1, the
        // third 2.
        list.add("广场");
        list.add("身边");
        list.add("老乡");
        fragment.titlePopup = new TitleSelectPopupWindow(fragment.getActivity(), list,
                new ChannelGroundTitleSelectCallback(this));
        Rect frame = new Rect();
        fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is the top of the visible window area. The popup's x offset from the right
        // edge is half the width minus 60dp; for example, 1080px wide at 3px per dp gives 540 -
        // 180 = 360px. Its y is frame.top plus 48dp plus 1px.
        int titleBarHeight = frame.top;
        int width = frame.width();
        fragment.titlePopup.showAtLocation(fragment.titleView, Gravity.RIGHT
                | Gravity.TOP, width / 2 - CommonUtils.dpToPx(60.0F, fragment.getActivity()),
                titleBarHeight + CommonUtils.dpToPx(48.0F, fragment.getActivity()) + 1);
    }
}
