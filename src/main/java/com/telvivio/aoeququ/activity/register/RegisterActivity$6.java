/*
 * Maps the checked gender radio button to activity.sex: 1 for male and 2 for female.
 */
package com.telvivio.aoeququ.activity.register;

import android.widget.RadioGroup;

import com.telvivio.aoeququ.R;

class RegisterActivity$6
  implements RadioGroup.OnCheckedChangeListener
{
  final RegisterActivity activity;

  RegisterActivity$6(RegisterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // Any other id, including -1 for a cleared group, falls to default and keeps the earlier sex
    // value.
    switch (group.getCheckedRadioButtonId())
    {
    case R.id.tt_register_info_rb_male: 
      activity.sex = 1;
      break;
    case R.id.tt_register_info_rb_female: 
      activity.sex = 2;
      break;
    default: 
      break;
    }
  }
}
