/*
 * Routes each message code sent to the activity's UI handler onto one activity action. The action
 * is a toast, a one-column picker for streets or blocks, the city picker dialog, a wheel refresh
 * or a button update. The province and city wheel listeners send 3005 and 3006 here once they have
 * rebuilt the next level's data.
 */
package com.telvivio.aoeququ.activity.register;

import android.os.Handler;
import android.os.Message;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

class RegisterActivity$1 extends Handler
{
    final RegisterActivity this$0;

    RegisterActivity$1(RegisterActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Any code outside 3000 to 3007 falls to the default branch and is ignored.
        switch (message.what)
        {
            case 3000:
                ToastUtil.showResourceToast(this.this$0, R.string.time_out);
                break;
            case 3001:
                ToastUtil.showResourceToast(this.this$0, R.string.action_error);
                break;
            case 3002:
                // The block picker and the street picker (3004) share mScrollListener and differ
                // only in their names array and selection listener, so one picker method serves
                // both levels.
                this.this$0.showOneSelectPicker("请选择居委会", this.this$0.blockNames, this.this$0.mScrollListener, this.this$0.mBlockListener);
                break;
            case 3003:
                this.this$0.showCityPickerDialog();
                break;
            case 3004:
                this.this$0.showOneSelectPicker("请选择街道", this.this$0.streetNames, this.this$0.mScrollListener, this.this$0.mStreetListener);
                break;
            case 3005:
                this.this$0.refreshCity();
                break;
            case 3006:
                this.this$0.refreshArea();
                break;
            case 3007:
                this.this$0.changeButton();
                break;
            default:
                break;
        }
    }
}
