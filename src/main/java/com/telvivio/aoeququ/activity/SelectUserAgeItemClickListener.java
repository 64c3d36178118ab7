/*
 * Item listener for the age list dialog: it stores the picked position as ageIndex and shows the
 * ageLabels entry at that index in ageText, so list positions must line up with ageLabels.
 */
package com.telvivio.aoeququ.activity;

import android.view.View;
import android.widget.AdapterView;

final class SelectUserAgeItemClickListener implements AdapterView.OnItemClickListener {
    final SelectUserAgePickerListener parentListener;

    SelectUserAgeItemClickListener(SelectUserAgePickerListener listener) {
        parentListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        parentListener.selectUserActivity.ageIndex = position;
        parentListener.selectUserActivity.ageText.setText(parentListener.selectUserActivity.ageLabels[parentListener.selectUserActivity.ageIndex]);
    }
}
