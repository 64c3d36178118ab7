/*
 * Closes mSexPopupWindow without changing any field, so the current sex or avatar choice stays as
 * it was.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;

class RegisterActivity$23 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$23(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.this$0.mSexPopupWindow.dismiss();
    }
}
