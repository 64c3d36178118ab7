/*
 * Lets a dialog close a BaseFragmentActivity's progress dialog on Back and clear the activity's
 * reference to it.
 */
package com.telvivio.aoeququ;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ActivityBackKeyListener implements DialogInterface.OnKeyListener {
    final BaseFragmentActivity activity;

    ActivityBackKeyListener(BaseFragmentActivity baseFragmentActivity) {
        activity = baseFragmentActivity;
    }

    /**
     * Acts only on Back key-down, so one press dismisses once. Returning false leaves the event
     * unconsumed, so the dialog still handles Back itself.
     */
    @Override public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        }
        return false;
    }
}
