/*
 * Click listener that opens a list dialog of the activity's ageLabels with a cancel button; a
 * picked row goes to SelectUserAgeItemClickListener, which reaches the activity through this
 * listener.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class SelectUserAgePickerListener implements View.OnClickListener {
    final SelectUserActivity selectUserActivity;

    SelectUserAgePickerListener(SelectUserActivity activity) {
        selectUserActivity = activity;
    }

    @Override
    public void onClick(View view) {
        String cancelText = selectUserActivity.getString(R.string.cancel);
        ToastUtil.showListDialog(selectUserActivity, selectUserActivity.ageLabels, cancelText, new SelectUserAgeItemClickListener(this));
    }
}
