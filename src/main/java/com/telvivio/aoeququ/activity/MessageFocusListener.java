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
        // Only on gaining focus: scroll to the latest item and hide open panels. 0 is VISIBLE, 8
        // is GONE.
        if (pZ)
        {
            activity.scrollToBottom(0);
            if (activity.addOthersPanel.getVisibility() == 0)
            {
                activity.addOthersPanel.setVisibility(8);
            }
            if (activity.emojiContainer.getVisibility() == 0)
            {
                activity.emojiContainer.setVisibility(8);
            }
        }
    }
}
