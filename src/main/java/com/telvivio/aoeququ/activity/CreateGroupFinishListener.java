/*
 * Close button of CreateGroupActivity's title bar; a click finishes the activity.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

/**
 * 标题栏关闭按钮
 */
final class CreateGroupFinishListener implements View.OnClickListener {
    final CreateGroupActivity activity;

    CreateGroupFinishListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
