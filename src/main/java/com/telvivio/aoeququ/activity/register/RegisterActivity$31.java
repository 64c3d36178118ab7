/*
 * Dialog callback: confirm finishes the activity, and cancel does nothing, which leaves the user
 * on the registration screen.
 */
package com.telvivio.aoeququ.activity.register;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

class RegisterActivity$31 implements ToastUtil.DialogCallback
{
    final RegisterActivity this$0;

    RegisterActivity$31(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void cancelCallback(Object object)
    {
    }

    @Override
    public void confirmCallback(Object object)
    {
        this.this$0.finish();
    }
}
