/*
 * Watches close-system-dialogs broadcasts. When the reason extra equals "homekey", it schedules a
 * register notice through MessageNotifier with the activity's register_type. Other reasons cause
 * no action.
 */
package com.telvivio.aoeququ.activity.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvivio.aoeququ.imlib.MessageNotifier;

class RegisterActivity$39
  extends BroadcastReceiver
{
  final RegisterActivity activity;
  String SYSTEM_HOME_KEY = "homekey";
  String SYSTEM_HOME_KEY_LONG = "recentapps";
  String SYSTEM_REASON = "reason";
  
  RegisterActivity$39(RegisterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
    {
      // The extra may be missing. TextUtils.equals accepts null, so a null reason just matches
      // neither key.
      String reason = intent.getStringExtra(this.SYSTEM_REASON);
      if (TextUtils.equals(reason, this.SYSTEM_HOME_KEY)) {
        MessageNotifier.getInstance().scheduleRegisterNotice(activity, activity.register_type);
      } else {
        TextUtils.equals(reason, this.SYSTEM_HOME_KEY_LONG);
      }
    }
  }
}
