/*
 * Runnable that moves the given ListView to the end of the chat, using the messageAdapter row
 * count at the moment it runs.
 */
package com.telvivio.aoeququ.activity;

import android.widget.ListView;

final class ScrollToLastRunnable implements Runnable
{
    final MessageActivity activity;
    final ListView listView;

    ScrollToLastRunnable(MessageActivity messageactivity, ListView listview)
    {
        this.activity = messageactivity;
        listView = listview;
    }

    @Override
    public final void run()
    {
        int count = MessageActivity.messageAdapter.getCount();
        // The adapter count, which excludes ListView header rows, is passed as the row index.
        listView.setSelection(count);
    }
}
