package com.telvivio.aoeququ.activity;

import android.view.View;

final class ShowListViewRunnable implements Runnable
{
    final MessageActivity activity;

    ShowListViewRunnable(MessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // 0 is View.VISIBLE; the emoji panel is hidden so both panels are not shown at once.
        activity.addOthersPanel.setVisibility(0);
        if (activity.emojiContainer.getVisibility() == View.VISIBLE)
        {
            activity.emojiContainer.setVisibility(View.GONE);
        }
    }
}
