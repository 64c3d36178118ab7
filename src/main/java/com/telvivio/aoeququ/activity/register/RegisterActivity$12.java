/*
 * When the city wheel stops, records the chosen city's name and index, rebuilds the district data
 * for that city and posts 3006 so the UI handler refreshes the district wheel. isSrolling marks
 * the wheel as moving between the two callbacks.
 */
package com.telvivio.aoeququ.activity.register;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class RegisterActivity$12 implements OnWheelScrollListener
{
    final RegisterActivity this$0;

    RegisterActivity$12(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel)
    {
        this.this$0.isSrolling = false;
        this.this$0.cityName = this.this$0.cityNames[this.this$0.mCity.getCurrentItem()];
        this.this$0.cityCurrent = this.this$0.mCity.getCurrentItem();
        this.this$0.updataArea(this.this$0.cityCurrent);
        this.this$0.uiHandler.sendEmptyMessage(3006);
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel)
    {
        this.this$0.isSrolling = true;
    }
}
