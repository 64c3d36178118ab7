/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final MessageAdapter adapter;

    EmptyClickListener(MessageAdapter messageAdapter) {
        this.adapter = messageAdapter;
    }

    @Override
    public final void onClick(View v) {
    }
}
