/*
 * Runnable that calls MessageActivity.scrollToBottom with 100, so callers can post or delay the
 * scroll.
 */
package com.telvivio.aoeququ.activity;

final class ScrollToBottomRunnable2 implements Runnable
{
    final MessageActivity activity;

    ScrollToBottomRunnable2(MessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.scrollToBottom(100);
    }
}
