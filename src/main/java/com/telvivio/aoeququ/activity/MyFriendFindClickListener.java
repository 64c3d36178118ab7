/*
 * Opens the find-user screen with the extra find_type set to 1. That value is the same for every
 * click from the friend list.
 */
package com.telvivio.aoeququ.activity;

import android.content.Intent;
import android.view.View;

final class MyFriendFindClickListener implements View.OnClickListener
{
    final MyFriendActivity activity;

    MyFriendFindClickListener(MyFriendActivity activity)
    {
        this.activity = activity;
        return;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, FindUserActivity.class);
        intent.putExtra("find_type", 1);
        activity.startActivity(intent);
    }
}
