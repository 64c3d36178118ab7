/*
 * Sex popup choice: sets the label to the female string, stores sex as 2 for the register call in
 * RegisterActivity$10, and closes the popup.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;

import com.telvivio.aoeququ.R;

class RegisterActivity$22 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$22(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.this$0.mSex.setText(R.string.female);
        this.this$0.sex = 2;
        this.this$0.mSexPopupWindow.dismiss();
    }
}
