/*
 * Handler bound to ChooseGiftActivity; it overrides nothing, so messages get default Handler
 * handling.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;

final class ChooseGiftHandler extends Handler {
    final ChooseGiftActivity activity;

    ChooseGiftHandler(ChooseGiftActivity activity) {
        this.activity = activity;
    }
}
