/*
 * Opens the birthday date picker, seeded with the activity's current mYear, mMonth and mDay, and
 * sends the choice back through mDateSetListener.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;

class RegisterActivity$5
  implements View.OnClickListener
{
  final RegisterActivity activity;

  RegisterActivity$5(RegisterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    activity.makeDatePicker(activity.mDateSetListener, activity.mYear, activity.mMonth, activity.mDay).show();
  }
}
