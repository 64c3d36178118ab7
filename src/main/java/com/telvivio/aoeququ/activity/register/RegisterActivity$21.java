/*
 * Sex popup choice: sets the label to the male string, stores sex as 1 for the register call in
 * RegisterActivity$10, and closes the popup.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;

import com.telvivio.aoeququ.R;

class RegisterActivity$21 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$21(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.this$0.mSex.setText(R.string.male);
        this.this$0.sex = 1;
        this.this$0.mSexPopupWindow.dismiss();
    }
}
