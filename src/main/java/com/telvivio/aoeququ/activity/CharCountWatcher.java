/*
 * Keeps FeedbackActivity's sizeView showing how many of 140 characters remain; only
 * afterTextChanged acts, and the other two callbacks are empty.
 */
package com.telvivio.aoeququ.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CharCountWatcher implements TextWatcher {
    final FeedbackActivity activity;


    CharCountWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();//获取输入字数
        // The result goes negative past the limit, e.g. 150 characters shows -10; nothing here
        // caps the input.
        int total = 140 - length;
        activity.sizeView.setText(String.valueOf(total));//显示剩余字数

    }
}
