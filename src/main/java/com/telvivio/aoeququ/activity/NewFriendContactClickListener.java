/*
 * Opens the phone contacts screen from the new-friend list. Before that it broadcasts the
 * user-info change action, sets the stored new-contact count to 0, and calls updateNewPhoneCount.
 * Here the broadcast is sent before the count is reset.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

import com.telvivio.aoeququ.util.PrefsHelper;

final class NewFriendContactClickListener implements View.OnClickListener
{
    final NewFriendActivity activity;

    NewFriendContactClickListener(NewFriendActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        activity.sendBroadcast(new Intent("com.telvivio.aoeququ.imlib.action.user.info.change"));
        PrefsHelper.setPhoneContactCnt(activity, 0);
        activity.updateNewPhoneCount();
        Intent intent = new Intent(activity, PhoneCotactActivity.class);
        activity.startActivity(intent);
    }
}
