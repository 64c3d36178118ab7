/*
 * Switches the chat input to the emoji panel with text entry. It shows emojiContainer, messageEdit
 * and voiceButton and hides addOthersPanel, recordVoiceButton and keyboardButton, so one panel and
 * one toggle stay visible.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class ShowPanelsRunnable implements Runnable
{
    final MessageActivity activity;

    ShowPanelsRunnable(MessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.emojiContainer.setVisibility(View.VISIBLE);
        activity.addOthersPanel.setVisibility(View.GONE);
        activity.messageEdit.setVisibility(View.VISIBLE);
        activity.recordVoiceButton.setVisibility(View.GONE);
        activity.voiceButton.setVisibility(View.VISIBLE);
        activity.keyboardButton.setVisibility(View.GONE);
    }
}
