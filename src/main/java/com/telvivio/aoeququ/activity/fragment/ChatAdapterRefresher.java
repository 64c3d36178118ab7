/*
 * Tells the chat fragment's contact adapter that its data changed so the list redraws; this can be
 * posted as a Runnable.
 */
package com.telvivio.aoeququ.activity.fragment;

final class ChatAdapterRefresher implements Runnable {
     final ChatFragment fragment;

    ChatAdapterRefresher(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.contactAdapter.notifyDataSetChanged();
    }
}
