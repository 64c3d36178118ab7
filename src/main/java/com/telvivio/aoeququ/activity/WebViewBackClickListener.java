/*
 * Closes the web view screen on click by calling finish on the held WebViewActivity.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

final class WebViewBackClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewBackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
