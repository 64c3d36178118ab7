/*
 * Delegates the click to showBackDailog, so this control and RegisterActivity$3 share one exit
 * prompt.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;

class RegisterActivity$30 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$30(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.this$0.showBackDailog();
    }
}
