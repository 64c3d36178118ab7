/*
 * Dialog callback for PersonInfoActivity whose confirm and cancel handlers both ignore their
 * argument and return without acting.
 */
package com.telvivio.aoeququ.activity;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;

final class PersonInfoDialogCallback implements ToastUtil.DialogCallback {

    final PersonInfoActivity activity;

    PersonInfoDialogCallback(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirmCallback(Object object){
    }

    @Override
    public void cancelCallback(Object object){
    }
}
