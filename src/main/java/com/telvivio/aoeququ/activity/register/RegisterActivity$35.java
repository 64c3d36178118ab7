/*
 * Scroll listener for the wheel picker whose start and finish callbacks both do nothing; the
 * confirm handlers read the chosen position from the wheel instead.
 */
package com.telvivio.aoeququ.activity.register;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class RegisterActivity$35
  implements OnWheelScrollListener
{
  final RegisterActivity activity;

  RegisterActivity$35(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onScrollingFinished(AbstractWheel wheel) {}
  
  @Override
  public void onScrollingStarted(AbstractWheel wheel) {}
}
