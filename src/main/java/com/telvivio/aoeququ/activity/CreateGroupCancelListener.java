/*
 * Click handler that opens a list dialog of CreateGroupActivity's options with a cancel button;
 * the picked row goes to AvatarSourceClickListener, which reaches the activity through this
 * listener's field.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

/**
 * 上传群头像
 */
final class CreateGroupCancelListener implements View.OnClickListener {
    final CreateGroupActivity activity;

    CreateGroupCancelListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showListDialog(activity, activity.options, activity.getString(R.string.cancel),
                new AvatarSourceClickListener(this));
    }
}
