/*
 * Handles focus changes on a view of the message screen. On gaining focus it asks the activity to
 * scroll to the bottom, then collapses the extra-actions panel and the emoji container if either
 * is shown. Losing focus changes nothing.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class MessageFocusListener implements View.OnFocusChangeListener
{
    final MessageActivity activity;

    MessageFocusListener(MessageActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        // Only on gaining focus: scroll to the latest item and hide open panels.
        if (hasFocus)
        {
            activity.scrollToBottom(0);
            if (activity.addOthersPanel.getVisibility() == View.VISIBLE)
            {
                activity.addOthersPanel.setVisibility(View.GONE);
            }
            if (activity.emojiContainer.getVisibility() == View.VISIBLE)
            {
                activity.emojiContainer.setVisibility(View.GONE);
            }
        }
    }
}
