/*
 * Opens the phone contacts screen in four steps. It sets the stored new-contact count to 0,
 * broadcasts the user-info change action, then calls updateNewPhoneCount. Only after that does the
 * contacts screen start.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.util.PrefsHelper;

final class MyFriendContactClickListener implements View.OnClickListener
{
    final MyFriendActivity activity;

    MyFriendContactClickListener(MyFriendActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        PrefsHelper.setPhoneContactCnt(activity, 0);
        activity.sendBroadcast(new Intent("com.telvivio.aoeququ.imlib.action.user.info.change"));
        activity.updateNewPhoneCount();
        Intent intent = new Intent(activity, PhoneCotactActivity.class);
        activity.startActivity(intent);
    }
}
