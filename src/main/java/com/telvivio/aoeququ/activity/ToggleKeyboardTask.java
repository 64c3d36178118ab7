/*
 * Runnable that opens the soft keyboard through the activity of the ChooseGiftItemClickListener it
 * holds; toggleSoftInput shows the keyboard when hidden and hides it when shown.
 */
package com.telvivio.aoeququ.activity;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘自动弹起
 */
final class ToggleKeyboardTask implements Runnable {
    final ChooseGiftItemClickListener outer;

    ToggleKeyboardTask(ChooseGiftItemClickListener listener) {
        this.outer = listener;
    }

    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) outer.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
