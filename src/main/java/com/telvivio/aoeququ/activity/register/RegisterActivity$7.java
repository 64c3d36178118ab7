/*
 * Calls initData and then opens the city picker dialog; on every click the data step runs before
 * the dialog is shown.
 */
package com.telvivio.aoeququ.activity.register;

import android.view.View;

class RegisterActivity$7
  implements View.OnClickListener
{
  final RegisterActivity activity;

  RegisterActivity$7(RegisterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    activity.initData();
    activity.showCityPickerDialog();
  }
}
