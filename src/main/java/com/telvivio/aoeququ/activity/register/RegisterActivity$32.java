/*
 * Turns a date picked in the birthday dialog into the activity's stored year, one-based month and
 * day, the shown and stored "yyyy-MM-dd" text and a seconds-since-epoch value, then calls
 * canChangeButton on the activity.
 */
package com.telvivio.aoeququ.activity.register;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

class RegisterActivity$32
  implements DatePickerDialog.OnDateSetListener
{
  final RegisterActivity activity;

  RegisterActivity$32(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker picker, int year, int month, int day)
  {
    activity.mYear = year;
    String monthText;
    String dayText;
    // the picker's month is zero-based, the stored and shown month is one-based
    if (month + 1 <= 9)
    {
      activity.mMonth = month + 1;
      monthText = "0" + activity.mMonth;
    }
    else
    {
      activity.mMonth = month + 1;
      monthText = "" + activity.mMonth;
    }
    if (day <= 9)
    {
      activity.mDay = day;
      dayText = "0" + activity.mDay;
    }
    else
    {
      activity.mDay = day;
      dayText = "" + activity.mDay;
    }
    // Month and day below 10 get a leading zero, so year 1990, picker month 4 and day 7 give
    // "1990-05-07".
    activity.mBirthday.setText(activity.mYear + "-" + monthText + "-" + dayText);
    activity.birthdayFormate = activity.mYear + "-" + monthText + "-" + dayText;
    // Date counts years from 1900
    activity.birthday = ((int)(new Date(year - 1900, month, day).getTime() / 1000L));
    activity.canChangeButton();
  }
}
