/*
 * Closes the shared dialog field when clicked; whichever dialog was last stored in dialog is the
 * one dismissed.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;

class RegisterActivity$20 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$20(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.this$0.dialog.dismiss();
    }
}
