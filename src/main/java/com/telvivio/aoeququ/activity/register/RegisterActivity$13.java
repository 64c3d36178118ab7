/*
 * District wheel listener: when scrolling ends it copies the selected district's name and index
 * into areaName and areaCurrent. Nothing is rebuilt, because the district is the last level of
 * this picker. Scrolling start sets isSrolling.
 */
package com.telvivio.aoeququ.activity.register;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class RegisterActivity$13 implements OnWheelScrollListener
{
    final RegisterActivity this$0;

    RegisterActivity$13(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel)
    {
        this.this$0.areaName = this.this$0.areaNames[this.this$0.mArea.getCurrentItem()];
        this.this$0.areaCurrent = this.this$0.mArea.getCurrentItem();
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel)
    {
        this.this$0.isSrolling = true;
    }
}
