/*
 * Main-thread Handler for LoginActivity. On what 5010 it shows an indeterminate progress dialog
 * and stores it in mDialog for the auth listeners to dismiss.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.R;

final class LoginHandler extends Handler
{
    final LoginActivity activity;

    LoginHandler(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 5010)
        {
            // Skipped when the activity is not resumed; mDialog then keeps its previous value.
            if (activity.resumed)
            {
                activity.mDialog = ProgressDialog
                        .show(activity, activity.getString(R.string.wait), activity.getString(R.string.logining), true);
            }
        }
    }
}
