/*
 * Lets a dialog dismiss a BaseFragment's progressDialog when Back is pressed.
 */
package com.telvivio.aoeququ;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FragmentBackKeyListener implements DialogInterface.OnKeyListener {
    final BaseFragment fragment;

    FragmentBackKeyListener(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    /**
     * Only key-down of Back triggers the dismissal. Returning false lets the dialog handle Back as
     * usual.
     */
    @Override public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
        }
        return false;
    }
}
