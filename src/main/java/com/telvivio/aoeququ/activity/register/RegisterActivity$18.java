/*
 * Scroll listener whose start and finish callbacks both do nothing, so a wheel given it reacts to
 * no scroll events.
 */
package com.telvivio.aoeququ.activity.register;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class RegisterActivity$18 implements OnWheelScrollListener
{
    final RegisterActivity this$0;

    RegisterActivity$18(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel)
    {
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel)
    {
    }
}
