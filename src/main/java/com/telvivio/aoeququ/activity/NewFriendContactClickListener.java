package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.util.PrefsHelper;

final class NewFriendContactClickListener implements View.OnClickListener
{
    final NewFriendActivity activity;

    NewFriendContactClickListener(NewFriendActivity pA)
    {
        activity = pA;
        return;
    }

    public final void onClick(View pV)
    {
        // Broadcast the change, zero the stored count, refresh the badge, then open the phone
        // contacts.
        activity.sendBroadcast(new Intent("com.telvivio.aoeququ.imlib.action.user.info.change"));
        PrefsHelper.setPhoneContactCnt(activity, 0);
        activity.updateNewPhoneCount();
        Intent v0 = new Intent(activity, PhoneCotactActivity.class);
        activity.startActivity(v0);
    }
}
