/*
 * Lets a dialog dismiss a BaseActivity's mDialog when Back is pressed, and clears the field.
 */
package com.telvivio.aoeququ;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final BaseActivity activity;

    DialogBackKeyListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    /**
     * Acts only on Back key-down. Returning false leaves Back unconsumed, so the dialog still
     * handles it.
     */
    @Override public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.mDialog != null) {
                activity.mDialog.dismiss();
                activity.mDialog = null;
            }
        }
        return false;
    }
}
