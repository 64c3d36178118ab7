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
        // The emoji panel is hidden so both panels are not shown at once.
        activity.addOthersPanel.setVisibility(View.VISIBLE);
        if (activity.emojiContainer.getVisibility() == View.VISIBLE)
        {
            activity.emojiContainer.setVisibility(View.GONE);
        }
    }
}
