package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.util.PrefsHelper;

final class MyFriendContactClickListener implements View.OnClickListener
{
    final MyFriendActivity activity;

    MyFriendContactClickListener(MyFriendActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onClick(View pV)
    {
        // Zero the stored new-contact count and broadcast the change before refreshing the badge
        // and opening contacts.
        PrefsHelper.setPhoneContactCnt(activity, 0);
        activity.sendBroadcast(new Intent("com.telvivio.aoeququ.imlib.action.user.info.change"));
        activity.updateNewPhoneCount();
        Intent v0 = new Intent(activity, PhoneCotactActivity.class);
        activity.startActivity(v0);
    }
}
