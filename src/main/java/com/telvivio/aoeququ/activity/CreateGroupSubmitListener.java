/*
 * Checks the create-group form in a fixed order and either prompts the user or sends the request.
 * The trimmed name must be non-empty, an avatar upload result must exist, and a position must be
 * picked. The first check that fails shows its toast and stops. When all checks pass, createGroup
 * is called on the IM service's config manager and a non-cancelable progress dialog is shown,
 * whose key events go to the activity's onKeyListener.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.telvivio.aoeququ.util.AssetReader;

import java.util.ArrayList;

/**
 * 提交社区申请
 */
final class CreateGroupSubmitListener implements View.OnClickListener {
    final CreateGroupActivity activity;

    CreateGroupSubmitListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String title = AssetReader.trimNewlines(activity.groupNameEdit.getText().toString());

        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(activity, activity.getString(R.string.add_group_name), Toast.LENGTH_SHORT);
            // Focus returns to the name field so the user can type the missing name.
            activity.groupNameEdit.requestFocus();
        } else if (activity.uploadResult == null) {
            // With no upload result yet, an existing thumbnail brings up the avatar upload
            // progress dialog; without a thumbnail, the user is asked to add an avatar.
            if (null != activity.thumbnail) {
                activity.mDialog = ProgressDialog.show(activity,
                        activity.getString(R.string.uploading_avator),
                        activity.getString(R.string.wait));
                activity.mDialog.setCancelable(false);
                activity.mDialog.setOnKeyListener(activity.onKeyListener);
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.upload_avator), Toast.LENGTH_SHORT);
            }
        } else if (activity.selectedPosition == null) {
            ToastUtil.showToast(activity, activity.getString(R.string.create_group_position_notice), Toast.LENGTH_SHORT);
        } else {
            // The group is created with an empty member list and the selected position's label;
            // selectionIndex and uploadResult come from earlier steps in the activity.
            activity.mServiceHelper.getIMService().getConfigManager().createGroup(activity.selectionIndex, activity.uploadResult, title, new ArrayList(), activity.selectedPosition.label);
            activity.mDialog = ProgressDialog.show(activity,
                    activity.getString(R.string.createing_group),
                    activity.getString(R.string.wait));
            activity.mDialog.setCancelable(false);
            activity.mDialog.setOnKeyListener(activity.onKeyListener);
        }
    }
}
