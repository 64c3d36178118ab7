/*
 * Text watcher that writes the number of characters left out of 150 into sizeText after each edit:
 * 40 typed characters show 110, and more than 150 shows a negative number.
 */
package com.telvivio.aoeququ.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ReportTextWatcher implements TextWatcher {
    final ReportGroundActivity reportGroundActivity;

    ReportTextWatcher(ReportGroundActivity activity) {
        reportGroundActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int length = editable.length();
        reportGroundActivity.sizeText.setText(String.valueOf(150 - length));
    }
}
