package com.telvivio.aoeququ.activity;

import android.view.View;

final class MessageFocusListener implements View.OnFocusChangeListener
{
    final MessageActivity activity;

    MessageFocusListener(MessageActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onFocusChange(View pV, boolean pZ)
    {
        // Only on gaining focus: scroll to the latest item and hide open panels.
        if (pZ)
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
