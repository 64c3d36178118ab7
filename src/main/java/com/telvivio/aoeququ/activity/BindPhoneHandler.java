/*
 * Handler that keeps a reference to its BindPhoneActivity and overrides no message handling.
 */
package com.telvivio.aoeququ.activity;

import android.os.Handler;

final class BindPhoneHandler extends Handler {
    final BindPhoneActivity bindPhoneActivity;

    BindPhoneHandler(BindPhoneActivity activity) {
        bindPhoneActivity = activity;
    }
}
