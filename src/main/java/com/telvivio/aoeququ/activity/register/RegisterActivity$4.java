/*
 * Opens a list dialog over the activity's pic entries with a cancel button. The nested item
 * listener then chooses between camera capture and photo selection.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

class RegisterActivity$4
  implements View.OnClickListener
{
  final RegisterActivity activity;

  RegisterActivity$4(RegisterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    ToastUtil.showListDialog(activity, activity.pic, activity.getString(R.string.cancel), new RegisterActivity$4$1(this));
  }
}
