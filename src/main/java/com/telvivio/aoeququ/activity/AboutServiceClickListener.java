/*
 * Click handler that opens the UserSerivice screen; it holds AboutActivity only to build the
 * intent and start it.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

/**
 * 查看服务条款
 *
 */
final class AboutServiceClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutServiceClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserSerivice.class);
        activity.startActivity(intent);
    }
}
