/*
 * When the province wheel stops, records the chosen province's name and index, rebuilds the city
 * data for it and posts 3005 so the UI handler refreshes the city wheel. isSrolling is true only
 * while the wheel is moving.
 */
package com.telvivio.aoeququ.activity.register;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

class RegisterActivity$11 implements OnWheelScrollListener
{
    final RegisterActivity this$0;

    RegisterActivity$11(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel)
    {
        this.this$0.isSrolling = false;
        this.this$0.provinceName = this.this$0.provinceNames[this.this$0.mProvince.getCurrentItem()];
        this.this$0.provinceCurrent = this.this$0.mProvince.getCurrentItem();
        // updataCity runs before the message is posted, so the city data is already rebuilt when
        // the handler refreshes the wheel.
        this.this$0.updataCity(this.this$0.provinceCurrent);
        this.this$0.uiHandler.sendEmptyMessage(3005);
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel)
    {
        this.this$0.isSrolling = true;
    }
}
