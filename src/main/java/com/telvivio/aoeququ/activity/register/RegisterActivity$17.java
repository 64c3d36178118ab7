/*
 * When the street wheel stops, records the street name and then branches on the selection. For a
 * real street it requests that street's child regions with mStreetCallback and shows a
 * non-cancelable progress dialog. For the placeholder entry it sends no request and leaves
 * blockNames holding a single city_none string.
 */
package com.telvivio.aoeququ.activity.register;

import android.app.ProgressDialog;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.packet.MessagePacket;

class RegisterActivity$17 implements OnWheelScrollListener
{
    final RegisterActivity this$0;

    RegisterActivity$17(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel)
    {
        this.this$0.streetName = this.this$0.streetNames[this.this$0.mStreet.getCurrentItem()];
        // Index 0 is the placeholder street, so there is nothing to look up.
        if (this.this$0.mStreet.getCurrentItem() == 0)
        {
            this.this$0.blockNames = new String[1];
            this.this$0.blockNames[0] = this.this$0.getString(R.string.city_none);
        }
        else
        {
            // the wheel's first entry is a placeholder, so the list index is one less
            this.this$0.mTTServiceHelper.getService().getRegisterManager().requestChildRegions(((MessagePacket.MessageResponses.MessageItem)this.this$0.streets.get(this.this$0.mStreet.getCurrentItem() - 1)).label, this.this$0.mStreetCallback);
            // setCancelable(false) stops back presses from closing the dialog; key events during
            // the wait go to onKeyListener.
            this.this$0.mDialog = ProgressDialog.show(this.this$0, "加载地区信息中", "请稍后");
            this.this$0.mDialog.setCancelable(false);
            this.this$0.mDialog.setOnKeyListener(this.this$0.onKeyListener);
        }
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel)
    {
    }
}
