/*
 * Runnable that makes the static MessageActivity.messageAdapter redraw its rows; Android requires
 * it to run on the main thread.
 */
package com.telvivio.aoeququ.activity;

final class RefreshAdapterRunnable implements Runnable
{
    @Override
    public final void run()
    {
        MessageActivity.messageAdapter.notifyDataSetChanged();
    }
}
