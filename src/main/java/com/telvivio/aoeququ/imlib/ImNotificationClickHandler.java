/*
 * Handles taps on push notifications that carry a custom action, as delivered by the Umeng push
 * SDK. It shows the message's custom text as a long toast in the given context.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Context;
import android.widget.Toast;

import com.telvivio.aoeququ.imlib.dialog.ToastUtil;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

final class ImNotificationClickHandler extends UmengNotificationClickHandler
{
    final IMApplication app;

    ImNotificationClickHandler(IMApplication imapplication)
    {
        app = imapplication;
    }

    @Override
    public final void dealWithCustomAction(Context context, UMessage umessage)
    {
        ToastUtil.showToast(context, umessage.custom, Toast.LENGTH_LONG);
    }
}
