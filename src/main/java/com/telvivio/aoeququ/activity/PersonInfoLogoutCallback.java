/*
 * Confirm handler of the exit dialog. Confirming sends empty message 430 to the activity's
 * handler, which shows the waiting dialog and logs out. Cancel does nothing.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class PersonInfoLogoutCallback implements ToastUtil.DialogCallback {

    final PersonInfoActivity activity;

    PersonInfoLogoutCallback(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirmCallback(Object object){
        this.activity.handler.sendEmptyMessage(430);
    }

    @Override
    public void cancelCallback(Object object){
    }
}
