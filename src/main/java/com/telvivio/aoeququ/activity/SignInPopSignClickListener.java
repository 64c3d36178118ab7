/*
 * Click listener that sends a sign-in request with argument 1 through TweetManager, then shows a
 * non-cancelable progress dialog with the activity's key listener attached. The dialog is kept in
 * the activity's mDialog field.
 */
package com.telvivio.aoeququ.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.TweetManager;

final class SignInPopSignClickListener implements View.OnClickListener {
    final SignInPopActivity signInPopActivity;

    SignInPopSignClickListener(SignInPopActivity activity) {
        signInPopActivity = activity;
    }

    @Override
    public void onClick(View view) {
        TweetManager.getInstance().signIn(1);

        signInPopActivity.mDialog = ProgressDialog.show(signInPopActivity, signInPopActivity.getString(R.string.sign), signInPopActivity.getString(R.string.wait));
        signInPopActivity.mDialog.setCancelable(false);
        signInPopActivity.mDialog.setOnKeyListener(signInPopActivity.onKeyListener);
    }
}
