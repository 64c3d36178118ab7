/*
 * Key listener for PersonInfoActivity's progress dialog. On a back-key press it dismisses the
 * dialog and cancels the activity's upload task. It also sets both references to null, so later
 * null checks treat them as gone.
 */
package com.telvivio.aoeququ.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PersonInfoKeyListener implements android.content.DialogInterface.OnKeyListener {

    final PersonInfoActivity activity;

    PersonInfoKeyListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
        // back key pressed: close the progress dialog and cancel the running task
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (activity.mDialog != null) {
                activity.mDialog.dismiss();
                activity.mDialog = null;
            }
            if (activity.uploadTask != null) {
                activity.uploadTask.cancel(true);
                activity.uploadTask = null;
            }
        }
        // Returning false leaves the key event unconsumed, so the dialog still gets its default
        // key handling.
        return false;
    }
}
