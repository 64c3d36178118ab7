/*
 * Opens the UserSerivice activity with no extras. It is started plainly rather than for a result,
 * so nothing returns to this screen.
 */
package com.telvivio.aoeququ.activity.register;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.activity.UserSerivice;

class RegisterActivity$29 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$29(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.this$0.startActivity(new Intent(this.this$0, UserSerivice.class));
    }
}
