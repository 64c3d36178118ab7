/*
 * Opens PhotoSelectorActivity to choose an avatar, with the extra phone_cnt set to 1. It waits for
 * the result under request code 5 and closes the popup.
 */
package com.telvivio.aoeququ.activity.register;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.photoselector.ui.PhotoSelectorActivity;

class RegisterActivity$25 implements View.OnClickListener
{
    final RegisterActivity this$0;

    RegisterActivity$25(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this.this$0, PhotoSelectorActivity.class);
        intent.putExtra("phone_cnt", 1);
        this.this$0.startActivityForResult(intent, 5);
        this.this$0.mSexPopupWindow.dismiss();
    }
}
