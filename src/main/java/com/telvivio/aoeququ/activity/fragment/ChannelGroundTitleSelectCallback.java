/*
 * Receives the index chosen in the title popup and acts only on 0, 1 or 2. For these it stores the
 * index in the fragment's lastSeq, posts an updater that sets the title text, and reloads through
 * initData.
 */
package com.telvivio.aoeququ.activity.fragment;

import com.telvivio.aoeququ.activity.view.TitleSelectPopupWindow;

final class ChannelGroundTitleSelectCallback implements TitleSelectPopupWindow.TitleSelectCallback {
     final ChannelGroundTitleClickListener listener;

    ChannelGroundTitleSelectCallback(ChannelGroundTitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onTitleClick(int title, String text) {
        if (title == 0) {
            listener.fragment.lastSeq = title;
            // The title change is posted and runs later on the handler's looper, while initData
            // runs now, so loading starts before the new title shows.
            listener.fragment.handler.post(new FirstTitleUpdater(this, text));
            listener.fragment.initData();
        } else if (title == 1) {
            listener.fragment.lastSeq = title;
            listener.fragment.handler.post(new SecondTitleUpdater(this, text));
            listener.fragment.initData();
        } else if (title == 2) {
            listener.fragment.lastSeq = title;
            listener.fragment.handler.post(new ThirdTitleUpdater(this, text));
            listener.fragment.initData();
        }
    }
}
